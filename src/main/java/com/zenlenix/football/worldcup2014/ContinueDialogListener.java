package com.zenlenix.football.worldcup2014;

import android.content.DialogInterface;

class ContinueDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final StartGame game;

    ContinueDialogListener(StartGame startgame)
    {
        super();
        game = startgame;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Cancels the login and finishes the start screen, whichever button was pressed.
        game.cancelLoginAndFinish();
    }
}
