/*
 * Callback contract for a dialog, with one method each for completion, Facebook error, dialog
 * error and cancel.
 */
package com.zenlenix.soccer.facebook;

import android.os.Bundle;

public interface DialogCallback {
	void onComplete(Bundle values);
	void onFacebookError(FacebookError e);
	void onDialogError(DialogError e);
	void onCancel();
}
