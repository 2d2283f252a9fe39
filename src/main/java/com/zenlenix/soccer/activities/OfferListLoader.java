/*
 * Fetches the gang's offers on its own thread and passes the response to
 * ResponseParser.parseGangOffers. A ServerException is swallowed. The DashBoard argument is not
 * stored.
 */
package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.utils.GameState;

import java.util.HashMap;

/** Loads the gang's offers (getOffers.aspx) into GameState.gang; a failure leaves them unloaded. */
class OfferListLoader extends Thread {
    OfferListLoader(DashBoard board) {
    }

    public void run() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The id comes from getId().
        params.put("gangId", GameState.gang.getId() + "");
        try {
            // Sent with ServerApi.post.
            ResponseParser.parseGangOffers(ServerApi.post("getOffers.aspx", params));
        } catch (ServerException e) {
        }
    }
}
