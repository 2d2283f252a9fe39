package com.geniteam.roleplayinggame.model;

import java.io.Serializable;

/** A league of gangs (an army). */
public class UnderworldArmy implements Serializable {
	private long id;
	private String name;

	public long getId() { return id; }
	public String getName() { return name; }
}
