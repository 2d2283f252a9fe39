package com.geniteam.roleplayinggame.model;

/** A WeaponItem under the name most screens use; every list of owned or shop items holds these. */
public class Weapon extends WeaponItem {
}
