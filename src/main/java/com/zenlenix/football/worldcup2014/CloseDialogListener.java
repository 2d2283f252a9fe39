/*
 * Dialog button listener that finishes the StartGame screen, whichever button was clicked.
 */
package com.zenlenix.football.worldcup2014;

import android.content.DialogInterface;

class CloseDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final StartGame game;

    CloseDialogListener(StartGame startgame)
    {
        super();
        game = startgame;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        game.finish();
    }
}
