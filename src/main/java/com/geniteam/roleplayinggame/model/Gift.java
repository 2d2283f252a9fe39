package com.geniteam.roleplayinggame.model;

/** A free gift: energy (id -1), cash (id -2) or, for an id of 0 or more, a weapon. */
public class Gift {
	private long id;
	private String name;
	private Weapon weapon;

	public long getId() { return id; }
	public String getName() { return name; }
	public Weapon getWeapon() { return weapon; }
}
