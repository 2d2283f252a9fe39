/*
 * Loads one drawable per property name on a background thread. Each drawable becomes the
 * background of the property view at the same index, inside the Section_Properties layout.
 */
package com.zenlenix.soccer.activities;

import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.geniteam.roleplayinggame.core.ImageLoader;
import com.zenlenix.football.worldcup2014.R;

class GangInfoImageLoadThread extends Thread {
    final GangInfoDialog owner;

   GangInfoImageLoadThread(GangInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // propertyNames and propertyViews are read by the same index, so both lists must stay in
        // step and be at least this long.
        for (int i = 0; i < this.owner.propertyNames.size(); i++) {
            try {
                Drawable drawable = ImageLoader.loadDrawable(this.owner.propertyNames.get(i));
                this.owner.applyBackground(drawable, this.owner.propertyViews.get(i), (LinearLayout) this.owner.findViewById(R.id.Section_Properties));
                // closing is checked only after an image has been applied, so one more image can
                // load once closing is set.
                if (this.owner.closing) {
                    return;
                }
            } catch (Exception e) {
            }
        }
    }
}
