package com.geniteam.roleplayinggame.model;

/** A feature shown in the gallery; its name is its image key. */
public class Feature {
	private String name;

	public String getName() { return name; }
}
