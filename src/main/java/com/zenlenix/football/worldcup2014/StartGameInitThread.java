/*
 * Thread that registers the user through StartGame and then posts game.backgroundTask to
 * game.handler. If either step throws, it calls showStartupError instead.
 */
package com.zenlenix.football.worldcup2014;

class StartGameInitThread extends Thread
{

    final StartGame game;

    StartGameInitThread(StartGame startgame)
    {
        super();
        game = startgame;
    }

    @Override
	public void run()
    {
        try
        {
            game.registerUser();
            game.handler.post(game.backgroundTask);
        }
        catch(Exception exception)
        {
            game.showStartupError();
        }
    }
}
