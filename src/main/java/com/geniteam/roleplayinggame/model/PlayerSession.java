package com.geniteam.roleplayinggame.model;

/** The session of the signed-in player; a new one starts at registration. */
public class PlayerSession {
}
