/*
 * Shows the sync-fail dialog, dismisses both progress dialogs and then, in tutorial mode only,
 * shows a tip chosen by board.pendingAction. Each known action shows either its own tip or the
 * next step's tip. The steps run in the order jobs, weapons, properties, fight, recruit, hitlist,
 * godfather. Any exception inside the try, including a null pendingAction reaching equals, ends
 * the method silently.
 */
package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.ActivityRefs;

class DashBoardTipRunnable implements Runnable {
    final DashBoard board;

    DashBoardTipRunnable(DashBoard board) {
        this.board = board;
    }

    @Override
    public void run() {
        // The sync-fail dialog is shown before the try, so failures below cannot prevent it.
        board.showSyncFailDialog();
        try {
            if (board.syncProgressDialog != null) {
                board.syncProgressDialog.dismiss();
            }
            if (board.actionProgressDialog != null) {
                board.actionProgressDialog.dismiss();
            }
            // Outside tutorial mode only the progress dialogs are handled and no tip appears.
            if (!ActivityRefs.tutorialMode) {
                return;
            }
            // While jobsInfoShown is unset, a job shows the jobs tip. Otherwise the flag is
            // cleared and the weapons tip follows. The weapon and properties branches repeat this
            // pattern with their own flags.
            if (board.pendingAction == "job") {
                if (!ActivityRefs.jobsInfoShown) {
                    board.showCustomMessage(board.getString(R.string.msg_jobs_info),
                            board.getString(R.string.txt_jobs_h));
                    return;
                }

                // With the flag cleared, the next run with a job action shows the jobs tip again.
                ActivityRefs.jobsInfoShown = false;
                board.showCustomMessage(board.getString(R.string.msg_weapons_info),
                        board.getString(R.string.txt_weapons_h));
                return;
            } else if (board.pendingAction == "weapon") {
                if (!ActivityRefs.weaponsInfoShown) {
                    board.showCustomMessage(board.getString(R.string.msg_weapons_info),
                            board.getString(R.string.txt_weapons_h));
                    return;
                }
                ActivityRefs.weaponsInfoShown = false;
                board.showCustomMessage(board.getString(R.string.msg_properties_info),
                        board.getString(R.string.txt_properties_h));
                return;
            } else if (board.pendingAction == "properties") {
                if (!ActivityRefs.propertiesInfoShown) {
                    board.showCustomMessage(board.getString(R.string.msg_properties_info),
                            board.getString(R.string.txt_properties_h));
                    return;
                }
                ActivityRefs.propertiesInfoShown = false;
                board.showCustomMessage(board.getString(R.string.msg_fight_info),
                        board.getString(R.string.txt_fight_h));
                return;
            } else if (board.pendingAction == "fight") {
                // The fight tip repeats while the gang has neither weapons nor jobs. Once either
                // count is non-zero, recruitInfoShown is cleared and the recruit tip shows.
                if (GameState.gang.getWeaponCount() == 0 && GameState.gang.getJobCount() == 0) {
                    board.showCustomMessage(board.getString(R.string.msg_fight_info),
                            board.getString(R.string.txt_fight_h));
                    return;
                }
                ActivityRefs.recruitInfoShown = false;
                board.showCustomMessage(board.getString(R.string.msg_recruit_info),
                        board.getString(R.string.txt_recruit_h));
                return;
            } else if (board.pendingAction == "recruit") {
                // Example: a recruit count of 0 or 1 shows the recruit tip, while a count of 2 or
                // more shows the hitlist tip.
                if (GameState.gang.getRecruitCount() <= 1) { // If first
                    // recruit
                    board.showCustomMessage(board.getString(R.string.msg_recruit_info),
                            board.getString(R.string.txt_recruit_h));
                } else { // hitList
                    board.showCustomMessage(board.getString(R.string.msg_hitlist_info),
                            board.getString(R.string.txt_hitlist_h));
                }
                return;
            } else if (board.pendingAction.equals("hitlist")) {
                if (!ActivityRefs.hitlistInfoShown) {
                    board.showCustomMessage(board.getString(R.string.msg_hitlist_info),
                            board.getString(R.string.txt_hitlist_h));
                    return;
                }
                // Unlike the earlier steps, hitlistInfoShown is left as it is before the godfather
                // tip.
                board.showCustomMessage(board.getString(R.string.msg_godfather_info),
                        board.getString(R.string.txt_godfather_h));
                return;
            } else {
                // Any other action shows the godfather tip only while its flag is unset; no step
                // comes after it.
                if (!ActivityRefs.godfatherInfoShown) {
                    board.showCustomMessage(board.getString(R.string.msg_godfather_info),
                            board.getString(R.string.txt_godfather_h));
                }
                return;
            }
        } catch (Exception e) {
            return;
        }
    }
}
