/*
 * Banner callback object for the Invitations screen: the overload taking a d adds the view
 * returned by a(invitations) to bannerView, while both overloads taking a g only log or do
 * nothing.
 */
package com.zenlenix.soccer.activities;

import android.util.Log;
import android.widget.RelativeLayout;

import com.zenlenix.football.worldcup2014.R;

class InvitationsSponsorPayListener implements com.sponsorpay.sdk.android.publisher.k {

    final Invitations invitations;

    InvitationsSponsorPayListener(Invitations inv) {
        invitations = inv;
    }

    @Override
    public void a(com.sponsorpay.sdk.android.publisher.d sponsorPayBanner) {
        // Visibility is left as it is here. Any exception, such as a missing bannerView, is
        // swallowed and the layout stays unchanged.
        try {
            Log.w("", "SponsorPay banner available");
            ((RelativeLayout) invitations.findViewById(R.id.bannerView))
                    .addView(sponsorPayBanner.a(invitations));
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
