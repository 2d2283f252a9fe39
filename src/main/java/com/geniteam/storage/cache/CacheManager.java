package com.geniteam.storage.cache;

import android.content.Context;

import java.io.File;

/** The game's files in the app's cache directory. */
public class CacheManager {

	/** Deletes every file in the cache directory. */
	public static void clear(Context context) {
		File[] files = context.getCacheDir().listFiles();
		if (files != null)
			for (File file : files)
				file.delete();
	}
}
