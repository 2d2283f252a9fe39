/*
 * Background thread that loads an image from a URL into the static DailyGift.image. If the gift
 * screen is not destroyed and the load returned an image, it posts a DailyGiftBackgroundRunnable
 * to apply it.
 */
package com.zenlenix.soccer.activities;

import android.widget.ImageView;

import com.geniteam.roleplayinggame.core.ImageLoader;

class DailyGiftImageLoader extends Thread {
    final DailyGift gift;
    private final String imageUrl;
    private final ImageView imageView;

    DailyGiftImageLoader(DailyGift gift, String url, ImageView view) {
        this.gift = gift;
        this.imageUrl = url;
        this.imageView = view;
    }

    public void run() {
        // An exception during the load is swallowed, so no post happens and the view's background
        // stays unchanged.
        try {
            DailyGift.image = ImageLoader.load(imageUrl);
            if (!gift.destroyed && DailyGift.image != null) {
                if (!gift.destroyed) {
                    gift.handler.post(new DailyGiftBackgroundRunnable(this, imageView));
                }
            }
        } catch (Exception e) {
        }
    }
}
