package com.geniteam.roleplayinggame.utils;

/** The leader boards. */
public enum LeaderType {
	GameLevel, FightsWon, JobsDone, BountyKills, BankBalance, GangSize
}
