/*
 * Dialog listener for StartGame that may open GameState.upgradeUrl, depending on serverResponse,
 * and then cancels the login. serverResponse, when not null, needs a non-null entry at index 0,
 * because it is read outside the try.
 */
package com.zenlenix.football.worldcup2014;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.geniteam.roleplayinggame.utils.GameState;

class UpgradeClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final StartGame game;

    UpgradeClickListener(StartGame startgame)
    {
        super();
        game = startgame;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Opens the upgrade link only when the first server response entry is "upgrade".
        // cancelLoginAndFinish runs in every case.
        if(game.serverResponse != null && game.serverResponse[0].equals("upgrade"))
            try
            {
                // If the link fails to parse or launch, the exception is dropped and finish is
                // skipped. cancelLoginAndFinish below still closes the screen.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(GameState.upgradeUrl));
                game.startActivity(intent);
                game.finish();
            }
            catch(Exception exception) { }
        game.cancelLoginAndFinish();
    }
}
