/*
 * Posts the doctor's refreshRunnable to its handler, then sleeps one second, looping until the
 * thread is interrupted.
 */
package com.zenlenix.soccer.activities;

/**
 * Every second, go and have the time labels updated.
 */
class DoctorTickerTask implements Runnable {

	final Doctor doctor;
	
	DoctorTickerTask(Doctor doctor) {
		this.doctor = doctor;
	}

	@Override
	public void run() {

		while(!Thread.currentThread().isInterrupted()) {
			
			doctor.handler.post(doctor.refreshRunnable);
			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Restores the interrupt flag that the sleep cleared, which ends the loop.
				Thread.currentThread().interrupt();
			}
			
		}

	}

}
