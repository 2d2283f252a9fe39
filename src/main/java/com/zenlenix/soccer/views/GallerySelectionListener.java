/*
 * On each Gallery selection, records the position, dims all but the selected item, and shows or
 * hides the arrows for a first, middle or last position.
 */
package com.zenlenix.soccer.views;

import android.view.View;
import android.widget.AdapterView;

import com.zenlenix.football.worldcup2014.R;

class GallerySelectionListener implements AdapterView.OnItemSelectedListener {

	final FeatureGallery owner;
	
	GallerySelectionListener(FeatureGallery owner) {
		this.owner = owner;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {						

		owner.position = position;			
		owner.highlightSelected(owner.position);
		// Middle positions show both arrows. Position 0 is tested before the last position, so a
		// one-item gallery takes the next branch: left is hidden and right is not shown, since
		// there is no second item.
		if(owner.position > 0 && owner.position < (owner.views.size() - 1)) {

			owner.leftArrow.setVisibility(android.view.View.VISIBLE);	

			owner.rightArrow.setVisibility(android.view.View.VISIBLE);

			owner.leftArrow.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.left_arrow));	

			owner.rightArrow.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.right_arrow));
		}else if(owner.position == 0){
			owner.leftArrow.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.left_arrow));
			owner.leftArrow.setVisibility(android.view.View.GONE);		
			if(owner.views.size() > 1) {
				owner.rightArrow.setVisibility(android.view.View.VISIBLE);
			}
		}else if(owner.position == (owner.views.size() - 1)) {
			// At the last position, e.g. 3 of four items, the right arrow is hidden and the left
			// one shown.
			owner.rightArrow.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.right_arrow));	
			owner.rightArrow.setVisibility(android.view.View.GONE);	
			owner.leftArrow.setVisibility(android.view.View.VISIBLE);
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}
}
