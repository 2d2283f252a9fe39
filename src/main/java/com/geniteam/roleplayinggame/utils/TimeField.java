package com.geniteam.roleplayinggame.utils;

import java.util.Calendar;

/** The parts of a countdown that Countdown.get returns; the same numbers as Calendar's. */
public class TimeField {
	public static final int MINUTES = Calendar.MINUTE;
	public static final int SECONDS = Calendar.SECOND;
}
