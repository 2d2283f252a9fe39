/*
 * Holds one image to show: the URL or key to fetch, the ImageView to put it in, and an id.
 */
package com.geniteam.roleplayinggame.model;

import android.widget.ImageView;

/** An image to load into a view. */
public class ImageRequest {
	private long id;
	private String url;
	private ImageView view;

	public void setId(long id) { this.id = id; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public ImageView getView() { return view; }
	public void setView(ImageView view) { this.view = view; }
}
