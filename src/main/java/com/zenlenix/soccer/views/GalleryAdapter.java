/*
 * Serves a fixed list of prebuilt ImageViews to a gallery, one per position. The position doubles
 * as the item id, and the list's size is the count.
 */
package com.zenlenix.soccer.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Hands the gallery the feature image views that FeatureGallery built, one per position.
 */
class GalleryAdapter extends BaseAdapter {

	private final List<ImageView> views;

	GalleryAdapter(Activity activity, List<ImageView> views) {
		this.views = views;
	}

	public int getCount() {
		return views.size();
	}

	public Object getItem(int position) {
		return views.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the stored view and ignores convertView, so views are never recycled and each
	 * position always shows its own image.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		return views.get(position);
	}
}
