package com.zenlenix.soccer.activities;

class UpgradeSpValuesThread extends Thread {
    /** Parent activity reference */
    final UpgradeSP owner;

    /**
     * Skill amounts in constructor order: attack, defense, passing, shooting, diving;
     * sendSkillUpgrade gets the same order.
     */
    private final int value1;
    private final int value2;
    private final int value3;
    private final int value4;
    private final int value5;

    UpgradeSpValuesThread(UpgradeSP owner, int attack, int defense, int passing, int shooting, int diving) {
        this.owner = owner;
        this.value1 = attack;
        this.value2 = defense;
        this.value3 = passing;
        this.value4 = shooting;
        this.value5 = diving;
    }

    @Override
    public void run() {
        owner.sendSkillUpgrade(value1, value2, value3, value4, value5);

        // The UI update is dropped if exiting, paused or needing reload.
        if (!owner.exiting && !owner.wasPaused && !owner.needsReload) {
            owner.uiHandler.post(owner.updateStatsRunnable);
        }
    }
}
