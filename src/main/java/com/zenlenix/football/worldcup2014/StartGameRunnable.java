/*
 * Runnable that passes the login result to StartGame.handleLoginResult, and calls showStartupError
 * if that throws.
 */
package com.zenlenix.football.worldcup2014;

class StartGameRunnable implements Runnable
{

    final StartGame game;

    StartGameRunnable(StartGame startgame)
    {
        super();
        game = startgame;
    }

    @Override
    public void run()
    {
        try
        {
            game.handleLoginResult();
        }
        catch(Exception exception)
        {
            game.showStartupError();
        }
    }
}
