/*
 * Throwable for dialog failures that carries only a message; it is the argument type of
 * DialogCallback.onDialogError.
 */
package com.zenlenix.soccer.facebook;

public class DialogError extends Throwable {

	private int errorCode = 0;
    private String failingUrl;

    public DialogError(String message) {
        super(message);
    }
    
    public String getFailingUrl()
    {
    	return failingUrl;
    }
}
