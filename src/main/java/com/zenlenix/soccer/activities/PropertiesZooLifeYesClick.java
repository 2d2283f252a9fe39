/*
 * Dialog click listener that records an accept of the install prompt as a tracking event and then
 * calls the owner's onZooLifeChanged.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

import java.util.HashMap;

/**
 * Logs a "Yes" answer to the ZooLife install prompt and notifies the activity.
 */
class PropertiesZooLifeYesClick implements DialogInterface.OnClickListener {

    final Properties owner;

    PropertiesZooLifeYesClick(Properties owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new map per click carries the one parameter, key ZooLifeInstall with value Yes.
        HashMap<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("ZooLifeInstall", "Yes");
        AppUtils.logEventWithParams(
                TrackingEvents.propertiesZooLifeInstall, eventParams);

        // Runs after logging, so the event is recorded even if onZooLifeChanged throws.
        owner.onZooLifeChanged();
    }
}
