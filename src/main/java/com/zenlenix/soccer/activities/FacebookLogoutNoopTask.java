package com.zenlenix.soccer.activities;

/**
 * Posted after a logout; does nothing.
 */
class FacebookLogoutNoopTask implements Runnable {
	
	/**
	 * Kept only to hold the delegate; run never reads it.
	 */
	@SuppressWarnings("unused")
	final FacebookLogoutDelegate delegate;
	
	FacebookLogoutNoopTask(FacebookLogoutDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void run() {
		//NOOP
	}

}
