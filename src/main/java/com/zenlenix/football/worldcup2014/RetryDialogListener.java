package com.zenlenix.football.worldcup2014;

import android.content.DialogInterface;

class RetryDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final StartGame game;

    RetryDialogListener(StartGame startgame)
    {
        super();
        game = startgame;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Cancels the login and finishes the start screen. Nothing here starts the login again.
        game.cancelLoginAndFinish();
    }
}
