package com.zenlenix.soccer.activities;

/**
 * Hands the loaded hospital info to the doctor screen.
 */
class DoctorUpdateTask implements Runnable {

	final Doctor doctor;
	
	DoctorUpdateTask(Doctor doctor) {
		this.doctor = doctor;
	}

	/**
	 * Only forwards to the doctor screen and holds no state of its own.
	 */
	@Override
	public void run() {
		doctor.onHospitalInfoLoaded();
	}

}
