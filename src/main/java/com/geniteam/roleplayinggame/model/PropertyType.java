package com.geniteam.roleplayinggame.model;

/** The kinds of property a gang can buy. */
public enum PropertyType {
	UNDEVELOPED, DEVELOPED, FACTORIES
}
