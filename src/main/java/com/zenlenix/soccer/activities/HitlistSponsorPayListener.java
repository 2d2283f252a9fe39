/*
 * Banner callback object for the Hitlist screen: the overload taking a d makes bannerView visible
 * and adds the view returned by a(hitlist), while both overloads taking a g only log or do
 * nothing.
 */
package com.zenlenix.soccer.activities;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenlenix.football.worldcup2014.R;

class HitlistSponsorPayListener implements com.sponsorpay.sdk.android.publisher.k {

    final Hitlist hitlist;

    HitlistSponsorPayListener(Hitlist hi) {
        hitlist = hi;
    }

    @Override
    public void a(com.sponsorpay.sdk.android.publisher.d sponsorPayBanner) {
        // Any exception, such as a missing bannerView or a failed cast, is swallowed, so the
        // banner simply does not appear.
        try {
            Log.w("", "SponsorPay banner available");
            ((RelativeLayout) hitlist.findViewById(R.id.bannerView))
                    .setVisibility(View.VISIBLE);
            ((RelativeLayout) hitlist.findViewById(R.id.bannerView))
                    .addView(sponsorPayBanner.a(hitlist));
        } catch (Exception e) {

        }
    }

    @Override
    public void a(com.sponsorpay.sdk.android.publisher.g request) {
        Log.w("", "Sponsorpay banner not available");

    }

    @Override
    public void b(com.sponsorpay.sdk.android.publisher.g request) {
    }
}
