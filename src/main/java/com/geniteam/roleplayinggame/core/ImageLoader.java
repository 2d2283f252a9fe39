package com.geniteam.roleplayinggame.core;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.zenlenix.soccer.preferences.ActivityRefs;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches pictures over HTTP: a full URL as it is, a bare key (an image name or id) from images/
 * on the game server.
 */
public class ImageLoader {

	/** The picture, or null when it cannot be fetched or decoded. */
	public static Drawable load(String key) {
		String url = key.contains("://") ? key : ActivityRefs.serverUrl + "images/" + Uri.encode(key);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			try {
				return Drawable.createFromStream(in, key);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	public static Drawable loadDrawable(String key) {
		return load(key);
	}
}
