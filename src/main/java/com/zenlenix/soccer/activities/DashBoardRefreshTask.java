package com.zenlenix.soccer.activities;

/**
 * Posts the dashboard's refresh runnable once every second
 * until the thread is interrupted.
 */
class DashBoardRefreshTask implements Runnable {

	final DashBoard dashboard;
	
	DashBoardRefreshTask(DashBoard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void run() {
		
		while(!Thread.currentThread().isInterrupted()) {
			
			dashboard.refreshHandler.post(dashboard.refreshRunnable);
			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Restores the interrupt flag that sleep cleared, so the loop condition sees it
				// and the thread stops.
				Thread.currentThread().interrupt();
			} 	
		}
		
	}

}
