package com.geniteam.roleplayinggame.model;

import java.io.Serializable;
import java.util.List;

/** Gang ids handed between the fight screens in an Intent. */
public class IdList implements Serializable {
	private List<Long> ids;

	public List<Long> getIds() { return ids; }
	public void setIds(List<Long> ids) { this.ids = ids; }
}
