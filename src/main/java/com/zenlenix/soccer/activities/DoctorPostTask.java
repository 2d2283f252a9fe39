package com.zenlenix.soccer.activities;

/**
 * Loads the hospital info and then posts the hospital-info runnable,
 * unless the screen is submitting, paused or left.
 */
class DoctorPostTask extends Thread {

	final Doctor doctor;
	
	DoctorPostTask (Doctor doctor) {
		this.doctor = doctor;
	}

	@Override
	public void run() {
		
		doctor.fetchHospitalInfo();
		
		// Skips the UI update once the screen is submitting, paused or being left.
		if(!doctor.submitting && !doctor.paused && !doctor.backPressed)
			doctor.uiHandler.post(doctor.hospitalInfoRunnable);
	}

}
