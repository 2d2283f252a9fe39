/*
 * Click listener that sends the user to GameState.upgradeUrl through a VIEW intent and closes
 * StartGame afterwards.
 */
package com.zenlenix.football.worldcup2014;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.geniteam.roleplayinggame.utils.GameState;

class OpenStoreListener
    implements android.content.DialogInterface.OnClickListener
{

    final StartGame game;

    OpenStoreListener(StartGame startgame)
    {
        super();
        game = startgame;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        try
        {
            // finish runs only after startActivity succeeds; if parsing or launching throws, the
            // exception is dropped and StartGame stays open.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(GameState.upgradeUrl));
            game.startActivity(intent);
            game.finish();
        }
        catch(Exception exception) { }
    }
}
