/*
 * Base for implementations of c. Each of the three exception callbacks logs the exception message
 * under the tag "Facebook" and prints the stack trace. The a(String, Object) method is left to
 * subclasses.
 */
package com.zenlenix.soccer.facebook;

import android.util.Log;

import com.facebook.a.c;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public abstract class BaseRequestListener implements c{

	@Override
	public void a(FileNotFoundException e, Object state) {
		Log.e("Facebook", e.getMessage());
        e.printStackTrace();
}

	@Override
	public void a(IOException e, Object state) {
		 Log.e("Facebook", e.getMessage());
	     e.printStackTrace();
     
}

	@Override
	public void a(MalformedURLException e, Object state) {
		 Log.e("Facebook", e.getMessage());
	        e.printStackTrace();
}
}
