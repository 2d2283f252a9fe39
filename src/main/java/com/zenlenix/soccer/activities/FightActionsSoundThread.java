/*
 * Background thread that sets the screen's media player to the current music-stream volume on both
 * channels and starts playback; any exception is swallowed.
 */
package com.zenlenix.soccer.activities;

import android.media.AudioManager;

class FightActionsSoundThread extends Thread {
	
	final FightActions actions;
	
	FightActionsSoundThread(FightActions actions) {
		this.actions = actions;
	}
	
	@Override
	public void run() {
		try {
			// Play the sound at the music stream's volume
			int volume = actions.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			actions.mediaPlayer.setVolume(volume, volume);
			actions.mediaPlayer.start();
		} catch (Exception e) {
			//NOP
		}
	}

}
