package com.zenlenix.soccer.activities;

/**
 * First requests the healing of the character and upon
 * being done, calls the status handler.
 */
class DoctorReportTask extends Thread {

	final Doctor doctor;

	DoctorReportTask(Doctor doctor) {
		this.doctor = doctor;
	}

	@Override
	public void run() {
		
		doctor.requestHealCharacter();
		
		// The status runnable is posted only while the screen is still active.
		if(!doctor.submitting && !doctor.paused && !doctor.backPressed)
			doctor.uiHandler.post(doctor.statusRunnable);
	
	}

}
