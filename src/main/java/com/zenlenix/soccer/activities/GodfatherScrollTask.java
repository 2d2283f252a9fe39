/*
 * Runnable that smoothly scrolls the MainScroll view to the vertical offset captured at
 * construction, keeping the horizontal offset at zero.
 */
package com.zenlenix.soccer.activities;

import android.widget.ScrollView;

import com.zenlenix.football.worldcup2014.R;

class GodfatherScrollTask implements Runnable {
    private final int scrollY;
    final Godfather owner;

   GodfatherScrollTask(Godfather owner, int scrollY) {
        this.owner = owner;
        this.scrollY = scrollY;
    }

    @Override
    public void run() {
        ((ScrollView) this.owner.findViewById(R.id.MainScroll)).smoothScrollTo(0, this.scrollY);
    }
}
