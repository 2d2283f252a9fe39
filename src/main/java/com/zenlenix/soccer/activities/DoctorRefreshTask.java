package com.zenlenix.soccer.activities;

/**
 * Hands the healing result to the doctor screen.
 */
class DoctorRefreshTask implements Runnable {

	final Doctor doctor;
	
	DoctorRefreshTask(Doctor doctor) {
		this.doctor = doctor;
	}

	/**
	 * Forwards to onHealingResult; all result state lives on the doctor.
	 */
	@Override
	public void run() {
		doctor.onHealingResult();
	}

}
