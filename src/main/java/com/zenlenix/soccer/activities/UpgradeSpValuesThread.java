/*
 * Background thread that sends five skill amounts, fixed at construction, through
 * UpgradeSP.sendSkillUpgrade. It then posts updateStatsRunnable to uiHandler unless the activity
 * is exiting, paused or needs a reload.
 */
package com.zenlenix.soccer.activities;

class UpgradeSpValuesThread extends Thread {
    /** Parent activity reference */
    final UpgradeSP owner;

    /**
     * Skill amounts in constructor order: attack, defense, energy, health, stamina;
     * sendSkillUpgrade gets the same order.
     */
    private final int attack;
    private final int defense;
    private final int energy;
    private final int health;
    private final int stamina;

    /**
     * The ints are copied into final fields, so later changes in the activity cannot alter what
     * this thread sends.
     */
    UpgradeSpValuesThread(UpgradeSP owner, int attack, int defense, int energy, int health, int stamina) {
        this.owner = owner;
        this.attack = attack;
        this.defense = defense;
        this.energy = energy;
        this.health = health;
        this.stamina = stamina;
    }

    @Override
    public void run() {
        owner.sendSkillUpgrade(attack, defense, energy, health, stamina);

        // If any flag is set, only the UI update is dropped; the upgrade has already been sent.
        if (!owner.exiting && !owner.wasPaused && !owner.needsReload) {
            owner.uiHandler.post(owner.updateStatsRunnable);
        }
    }
}
