/*
 * Posts uiRefreshTask to the fight's uiHandler each second until its thread is interrupted.
 */
package com.zenlenix.soccer.activities;

class FightTickerTask implements Runnable {
	
	final Fight fight;
	
	FightTickerTask(Fight fight) {
		this.fight = fight;
	}

	@Override
	public void run() {
		
		while(!Thread.currentThread().isInterrupted()) {
			
			fight.uiHandler.post(fight.uiRefreshTask);
			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Restores the interrupt flag the sleep cleared, which ends the loop.
				Thread.currentThread().interrupt();
			}
			
		}

	}

}
