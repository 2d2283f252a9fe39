/*
 * Holds one gang's figures as plain fields behind getters and setters, with no logic beyond
 * storing and returning values. Many accessors share a field, so a write through any one name is
 * read back through all its aliases. Being Serializable, an instance carries its lists and league
 * with it, so their elements must be Serializable too.
 */
package com.geniteam.roleplayinggame.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A gang: a rival, a fighter, a leaderboard row, or the player's own gang (GameState.gang). The
 * screens read one value under several names; each extra name is a one-line alias.
 */
public class Opponent implements Serializable {
	/**
	 * The one id behind getId, getGangId, getUserId, getPlayerId and getValue; no setter here
	 * changes it.
	 */
	private long id;
	/**
	 * All these strings start null; only name, friendCode, errorMessage and selectedPowerUp have
	 * setters, so expireTime and profileImageUrl keep whatever value they were given outside these
	 * accessors.
	 */
	private String name, friendCode, expireTime, errorMessage, profileImageUrl, selectedPowerUp;
	/**
	 * bankBalance and bounty are read-only here, while cash, income and upkeep each have at least
	 * one setter.
	 */
	private double cash, income, upkeep, bounty, bankBalance;
	/**
	 * exp counts inside the level and expMax is that level's total, so exp 30 with expMax 120
	 * leaves 90 to go; totalExp is a separate running sum.
	 */
	private int level, exp, expMax, totalExp, skillPoints, respectPoints, attack, defense;
	/**
	 * Setters store values as given without clamping, so setEnergy(150) with maxEnergy 100 leaves
	 * energy at 150; syncedValue has only a getter.
	 */
	private int energy, health, stamina, maxEnergy, maxHealth, maxStamina, syncedValue;
	/**
	 * Of these, only gangSize, hitCount, jobsDone, killCount, deathCount and bountyStatus have
	 * setters; the rest keep their initial or deserialized values.
	 */
	private int gangSize, hitCount, hitlistCount, jobsDone, fightsWon, fightsLost, killCount,
			deathCount, bountyKills, bountyStatus, tutorialStep, accountStatus, gender;
	/**
	 * Flags start false; only powerUpEnabled and dirty can be set here.
	 */
	private boolean powerUpEnabled, facebookLikePending, tutorialCompleted, dirty;
	/**
	 * powerUpNames has no setter, so this one list lives as long as the object and callers change
	 * it in place through getPowerUpNames.
	 */
	private List<String> powerUpNames = new ArrayList<String>();
	/**
	 * weapons and properties start as empty raw lists, but their setters swap in the caller's
	 * reference, null included; offers starts null.
	 */
	private List weapons = new ArrayList(), properties = new ArrayList(), offers;
	private UnderworldArmy army;

	/** The gang id, sent to the server as "gangId". */
	public long getId() { return id; }
	public long getGangId() { return id; }
	public long getUserId() { return id; }
	public long getPlayerId() { return id; }
	public long getValue() { return id; }
	public String getName() { return name; }
	public String getGangName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getFriendCode() { return friendCode; }
	public String getMyFriendCode() { return friendCode; }
	public void setFriendCode(String friendCode) { this.friendCode = friendCode; }
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }

	public double getCash() { return cash; }
	public void setCash(double cash) { this.cash = cash; }
	public double getIncome() { return income; }
	public double getTotalIncome() { return income; }
	public void setIncome(double income) { this.income = income; }
	/**
	 * getUpkeep, getUpkeepTotal, getTotalExpenses and getTotalUpkeep all return upkeep, and
	 * setUpkeep and setUpkeepTotal both write it.
	 */
	public double getUpkeep() { return upkeep; }
	public double getUpkeepTotal() { return upkeep; }
	public double getTotalExpenses() { return upkeep; }
	public double getTotalUpkeep() { return upkeep; }
	public void setUpkeep(double upkeep) { this.upkeep = upkeep; }
	public void setUpkeepTotal(double upkeep) { this.upkeep = upkeep; }
	public double getBankBalance() { return bankBalance; }
	public double getBounty() { return bounty; }

	public int getEnergy() { return energy; }
	/**
	 * getCurrentEnergy, getCurrentHealth and getCurrentStamina return the same fields as their
	 * plain getters, and the Current setters write them too.
	 */
	public int getCurrentEnergy() { return energy; }
	public void setEnergy(int energy) { this.energy = energy; }
	public void setCurrentEnergy(int energy) { this.energy = energy; }
	public int getHealth() { return health; }
	public int getCurrentHealth() { return health; }
	public void setHealth(int health) { this.health = health; }
	public void setCurrentHealth(int health) { this.health = health; }
	public int getStamina() { return stamina; }
	public int getCurrentStamina() { return stamina; }
	/**
	 * getExtraStamina and getSyncedStamina return the current stamina itself, not syncedValue or
	 * any amount kept apart.
	 */
	public int getExtraStamina() { return stamina; }
	public int getSyncedStamina() { return stamina; }
	public void setStamina(int stamina) { this.stamina = stamina; }
	public void setCurrentStamina(int stamina) { this.stamina = stamina; }
	public int getMaxEnergy() { return maxEnergy; }
	public void setMaxEnergy(int maxEnergy) { this.maxEnergy = maxEnergy; }
	public int getMaxHealth() { return maxHealth; }
	public void setMaxHealth(int maxHealth) { this.maxHealth = maxHealth; }
	public int getMaxStamina() { return maxStamina; }
	public void setMaxStamina(int maxStamina) { this.maxStamina = maxStamina; }
	public int getSyncedValue() { return syncedValue; }

	/** Experience gained inside the current level. */
	public int getExp() { return exp; }
	/**
	 * getExperience through getLevelProgress, and the three setters below, all read or write exp.
	 */
	public int getExperience() { return exp; }
	public int getExpPoints() { return exp; }
	public int getLevelExp() { return exp; }
	public int getLevelProgress() { return exp; }
	public void setExp(int exp) { this.exp = exp; }
	public void setExperience(int exp) { this.exp = exp; }
	public void setLevelProgress(int exp) { this.exp = exp; }
	/** Experience the current level takes. */
	public int getMaxExp() { return expMax; }
	/**
	 * Each getter here returns expMax; setMaxExperience, setLevelProgressMax and setExpToNext all
	 * overwrite that same field with the whole level's requirement.
	 */
	public int getExpMax() { return expMax; }
	public int getMaxExperience() { return expMax; }
	public int getExperienceNeeded() { return expMax; }
	public int getLevelUpExperience() { return expMax; }
	public int getNextLevelExperience() { return expMax; }
	public int getLevelExperience() { return expMax; }
	public int getLevelExpRequired() { return expMax; }
	public int getLevelProgressMax() { return expMax; }
	public void setMaxExperience(int expMax) { this.expMax = expMax; }
	public void setLevelProgressMax(int expMax) { this.expMax = expMax; }
	public void setExpToNext(int expMax) { this.expMax = expMax; }
	/** Experience gained in all, which jobs also call the timestamp. */
	public int getTotalExp() { return totalExp; }
	public int getTotalExperience() { return totalExp; }
	public int getTimestamp() { return totalExp; }
	public void setTotalExperience(int totalExp) { this.totalExp = totalExp; }
	public void setTimestamp(int totalExp) { this.totalExp = totalExp; }

	public int getSkillPoints() { return skillPoints; }
	public void setSkillPoints(int skillPoints) { this.skillPoints = skillPoints; }
	public int getRespectPoints() { return respectPoints; }
	public int getRespect() { return respectPoints; }
	public void setRespectPoints(int respectPoints) { this.respectPoints = respectPoints; }
	public int getAttack() { return attack; }
	public void setAttack(int attack) { this.attack = attack; }
	public int getDefense() { return defense; }
	public int getDefence() { return defense; }
	public void setDefense(int defense) { this.defense = defense; }

	public int getGangSize() { return gangSize; }
	public int getGangCount() { return gangSize; }
	public int getRecruitCount() { return gangSize; }
	public void setGangSize(int gangSize) { this.gangSize = gangSize; }
	/** Times this rival may still be fought back. */
	public int getHitCount() { return hitCount; }
	public void setHitCount(int hitCount) { this.hitCount = hitCount; }
	public String getExpireTime() { return expireTime; }
	public int getHitlistCount() { return hitlistCount; }
	public int getJobsDone() { return jobsDone; }
	public int getJobsCompleted() { return jobsDone; }
	public void setJobsDone(int jobsDone) { this.jobsDone = jobsDone; }
	/** The tutorial's fight step checks these under two pairs of names. */
	public int getFightsWon() { return fightsWon; }
	public int getWeaponCount() { return fightsWon; }
	public int getFightsLost() { return fightsLost; }
	public int getJobCount() { return fightsLost; }
	public int getKillCount() { return killCount; }
	public void setKillCount(int killCount) { this.killCount = killCount; }
	public int getDeathCount() { return deathCount; }
	public void setDeathCount(int deathCount) { this.deathCount = deathCount; }
	public int getBountyKills() { return bountyKills; }
	public void setBountyStatus(int bountyStatus) { this.bountyStatus = bountyStatus; }

	/** 0 while the tutorial runs. */
	public int getTutorialStep() { return tutorialStep; }
	/** 0 for an account not yet registered. */
	public int getAccountStatus() { return accountStatus; }
	/** 1 male. */
	public int getGender() { return gender; }
	/**
	 * tutorialCompleted is separate from tutorialStep and has no setter, so neither is derived
	 * from the other here.
	 */
	public boolean isTutorialCompleted() { return tutorialCompleted; }
	public boolean isFacebookLikePending() { return facebookLikePending; }
	public String getProfileImageUrl() { return profileImageUrl; }
	public String getErrorMessage() { return errorMessage; }
	/**
	 * errorMessage starts null and changes only through this setter.
	 */
	public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
	public void setDirty(boolean dirty) { this.dirty = dirty; }

	public List<String> getPowerUpNames() { return powerUpNames; }
	public String getSelectedPowerUp() { return selectedPowerUp; }
	/**
	 * getPowerUpItem and getItem return selectedPowerUp, and setPowerUpItem and setItem both write
	 * it.
	 */
	public String getPowerUpItem() { return selectedPowerUp; }
	public String getItem() { return selectedPowerUp; }
	public void setPowerUpItem(String selectedPowerUp) { this.selectedPowerUp = selectedPowerUp; }
	public void setItem(String selectedPowerUp) { this.selectedPowerUp = selectedPowerUp; }
	public boolean isPowerUpEnabled() { return powerUpEnabled; }
	public void setPowerUpEnabled(boolean powerUpEnabled) { this.powerUpEnabled = powerUpEnabled; }
	public void setEnabled(boolean powerUpEnabled) { this.powerUpEnabled = powerUpEnabled; }

	/** The live list of owned items (Weapon elements). */
	public List getWeapons() { return weapons; }
	/**
	 * getOwnedItems returns the same list object as getWeapons, so a change through either shows
	 * in both.
	 */
	public List getOwnedItems() { return weapons; }
	public void setWeapons(List weapons) { this.weapons = weapons; }
	/**
	 * setItems, like setWeapons, replaces the reference; a list fetched before the call still
	 * points at the old one.
	 */
	public void setItems(List weapons) { this.weapons = weapons; }
	/** The live list of properties (GameItem elements). */
	public List getProperties() { return properties; }
	public void setProperties(List properties) { this.properties = properties; }
	/**
	 * setMembers and setPropertyInfo also replace properties, so the list passed in becomes what
	 * getProperties returns.
	 */
	public void setMembers(List properties) { this.properties = properties; }
	public void setPropertyInfo(List properties) { this.properties = properties; }
	/**
	 * Unlike weapons and properties, offers is null until setOffers is called, so callers must
	 * check before iterating.
	 */
	public List getOffers() { return offers; }
	public void setOffers(List offers) { this.offers = offers; }
	/** The league the gang belongs to, or null. */
	public UnderworldArmy getArmy() { return army; }
	public void setArmy(UnderworldArmy army) { this.army = army; }
}
