package com.geniteam.roleplayinggame.utils;

/** Analytics event labels of the fight and hitlist screens, as in TrackingEvents. */
public class GameConstants {
	public static final String RIVAL_ATTACK_EVENT = "Fight, RivalAttack";
	public static final String saveHitlistEvent = "Hitlist, Save";
	public static final String powerUpChecked = "Hitlist, EnablePowerUp";
	public static final String powerUpUnchecked = "Hitlist, DisablePowerUp";
	public static final String powerUpSpinnerChanged = "Hitlist, PowerUpOrder";
}
