/*
 * Four mode label strings held in public non-final statics, so any code can reassign them.
 */
package com.zenlenix.soccer.preferences;

public class TrainingModes {
	
	public static String budgetMode = "Budget";
	public static String playMode = "Play";
	public static String fitnessMode = "Fitness";
	public static String practiceMode = "Practice";

}
