/*
 * Posted by DailyGiftImageLoader through the gift's handler once the image is loaded; it sets the
 * shared static DailyGift.image as the given view's background.
 */
package com.zenlenix.soccer.activities;

import android.widget.ImageView;

class DailyGiftBackgroundRunnable implements Runnable {
    final DailyGiftImageLoader loader;
    private final ImageView imageView;

    DailyGiftBackgroundRunnable(DailyGiftImageLoader loader, ImageView view) {
        this.loader = loader;
        this.imageView = view;
    }

    @Override
    public void run() {
        imageView.setBackgroundDrawable(DailyGift.image);
    }
}
