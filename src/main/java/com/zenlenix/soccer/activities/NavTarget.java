package com.zenlenix.soccer.activities;

/**
 * Where MyTeam goes when the player leaves it.
 */
final class NavTarget {
	static final byte BACK = 0, BANK = 1, GODFATHER = 2, DOCTOR = 3, RECRUIT = 4, GANG_INFO = 5;
}
