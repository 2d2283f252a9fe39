/*
 * A Dialog base whose second constructor opens full screen, translucent and without a title, and
 * records a parent, so that dismissAll can close a chain of nested dialogs from the innermost
 * outward.
 */
package com.zenlenix.soccer.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class BaseDialog extends Dialog {

	protected Context context;
	protected BaseDialog parentDialog;
	
	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public BaseDialog(Context context, BaseDialog parentDialog) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);		
		this.context = context;
		this.parentDialog = parentDialog;
	}
	
	/**
	 * Closes this dialog first, then recurses up the parent links until it reaches a dialog with
	 * no parent.
	 */
	public void dismissAll() {
		this.dismiss();
		if (parentDialog != null)
			parentDialog.dismissAll();
	}
	
	@Override
	public void dismiss()
	{	System.gc();
		super.dismiss();
	}	
	
	@Override
	public void setContentView(View view) {	
		super.setContentView(view);
	}	
}
