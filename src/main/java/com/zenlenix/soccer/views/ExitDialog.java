/*
 * Builds a confirmation alert whose title, message and button labels come from string resources.
 * The positive button gets an ExitDialogClickListener and the negative button a
 * DismissDialogClickListener, each given this dialog; the mode argument is kept in exitMode.
 */
package com.zenlenix.soccer.views;

import android.app.AlertDialog;
import android.content.Context;

import com.zenlenix.football.worldcup2014.R;

public class ExitDialog extends AlertDialog {
	Context context;
	int exitMode;

	public ExitDialog(Context context, int mode) {
		super(context);
		this.exitMode = mode;
		this.context = context;
		setTitle(context.getString(R.string.dialog_title));
		setMessage(context.getString(R.string.msg_exit_game));
		setButton(context.getString(R.string.txt_ok), new ExitDialogClickListener(this));
		setButton2(context.getString(R.string.txt_cancel), new DismissDialogClickListener(this));
	}
}
