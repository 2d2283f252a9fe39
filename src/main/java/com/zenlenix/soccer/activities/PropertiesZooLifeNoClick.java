/*
 * Dialog click listener that records a decline of the install prompt as a tracking event; it does
 * nothing else.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

import java.util.HashMap;

/**
 * Logs a "No" answer to the ZooLife install prompt.
 */
class PropertiesZooLifeNoClick implements DialogInterface.OnClickListener {

    final Properties owner;

    PropertiesZooLifeNoClick(Properties owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new map per click holds the one parameter, key ZooLifeInstall with value No, logged
        // under TrackingEvents.propertiesZooLifeInstall.
        HashMap<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("ZooLifeInstall", "No");
        AppUtils.logEventWithParams(
                TrackingEvents.propertiesZooLifeInstall, eventParams);
    }
}
