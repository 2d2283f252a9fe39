package com.geniteam.roleplayinggame.model;

/** Where a football player plays. */
public enum Position {
	GOAL_KEEPER, DEFENDER, MID_FIELDER, FORWARD
}
