package com.zenlenix.soccer.activities;

/**
 * Updates the doctor's time labels and vitals.
 */
class DoctorSetupTask implements Runnable {

	final Doctor doctor;
	
	DoctorSetupTask(Doctor doctor) {
		this.doctor = doctor;
	}

	/**
	 * Refreshes the time labels first, then energy, health and stamina.
	 */
	@Override
	public void run() {
		doctor.updateTimeLabels();
		doctor.updateEnergyHealthStamina();
	}

}
