package com.geniteam.roleplayinggame.model;

/** A hitlist row; the list view shows it as the Bounty it is. */
public class HitlistEntry extends Bounty {
}
