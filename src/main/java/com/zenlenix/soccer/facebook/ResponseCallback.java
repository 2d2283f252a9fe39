package com.zenlenix.soccer.facebook;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Receives one RequestThread outcome: either the response text or one of three I/O failures, each
 * paired with the caller's state.
 */
public interface ResponseCallback {
	void onSuccess(String resp, Object state);
	void onFileNotFound(FileNotFoundException e, Object state);
	void onMalformedUrl(MalformedURLException e, Object state);
	void onIoError(IOException e, Object state);
}
