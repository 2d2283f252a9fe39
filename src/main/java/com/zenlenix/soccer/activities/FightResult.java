/*
 * Shows the result of a match as a dialog. The constructor parses a map of string extras into
 * fields. onCreate then inflates the layout, applies fonts, fills the views and wires the buttons.
 * The power-up shop buttons are only wired outside tutorial mode. OK, Close or Back dismisses the
 * dialog and reports resultCode with RESULT_OK to the owning RPGParentActivity. Whenever the
 * window regains focus, the remaining count of the power-up weapon is reread from
 * GameState.shopItems.
 */
package com.zenlenix.soccer.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.core.ImageLoader;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.views.BaseDialog;

import java.util.HashMap;

public class FightResult extends BaseDialog implements View.OnClickListener {

    /**
     * Numeric values stay 0 when their key is absent or when parsing stops early in parseExtras.
     */
    private int myHealth, enemyHealth, experience;
    private long cash;
    /**
     * populateViews calls substring on result, so result must be a non-empty string. Otherwise the
     * exception reaches onCreate's catch, which logs it and dismisses the dialog.
     */
    private String result, extraInfo, myGoals, opponentGoals, powerBoostAttack;
    private String powerUpStatus;
    private String powerUpReason;
    private String powerUpWeaponName;
    private int powerUpWeaponCount;
    private String powerUpWeaponUrl;
    private String bountyStatus;
    /**
     * Passed back as the request code of handleActivityResult when the dialog finishes.
     */
    private int resultCode;

    public FightResult(Context context, BaseDialog previousOpened, HashMap<String, String> extras, int resultCode) {
        super(context, previousOpened);
        // Parsing happens in the constructor so that every field is set before onCreate reads it.
        parseExtras(extras);
        this.resultCode = resultCode;
    }

    /**
     * Maps the characters '0' to '9' to digit drawables. Any other character yields 0, which
     * setBackgroundResource treats as "no background", so that digit view stays blank.
     */
    private int getDrawableResourceOfDigit(char c) {
        int drawableResource = 0;
        switch (c) {
        case '0':
            drawableResource = R.drawable.digit_0;
            break;
        case '1':
            drawableResource = R.drawable.digit_1;
            break;
        case '2':
            drawableResource = R.drawable.digit_2;
            break;
        case '3':
            drawableResource = R.drawable.digit_3;
            break;
        case '4':
            drawableResource = R.drawable.digit_4;
            break;
        case '5':
            drawableResource = R.drawable.digit_5;
            break;
        case '6':
            drawableResource = R.drawable.digit_6;
            break;
        case '7':
            drawableResource = R.drawable.digit_7;
            break;
        case '8':
            drawableResource = R.drawable.digit_8;
            break;
        case '9':
            drawableResource = R.drawable.digit_9;
            break;
        }
        return drawableResource;
    }

    /**
     * One try block covers every key, so the first failing parse aborts the rest. For example,
     * myHealth "abc" throws NumberFormatException, which leaves enemyHealth, cash, result and
     * every later field unset. Weapon name, count and url are read only when powerupstatus equals
     * "Yes", ignoring case; otherwise only powerupreason is read.
     */
    private void parseExtras(HashMap<String, String> extras) {
        if (extras != null) {
            try {
                if (extras.containsKey("myHealth"))
                    this.myHealth = Integer.parseInt(extras.get("myHealth"));
                if (extras.containsKey("enemyHealth"))
                    this.enemyHealth = Integer.parseInt(extras.get("enemyHealth"));
                if (extras.containsKey("experience"))
                    this.experience = Integer.parseInt(extras.get("experience"));
                if (extras.containsKey("cash"))
                    this.cash = Long.parseLong(extras.get("cash"));
                if (extras.containsKey("result"))
                    this.result = extras.get("result");
                if (extras.containsKey("extraInfo"))
                    this.extraInfo = extras.get("extraInfo");
                if (extras.containsKey("powerboostattck"))
                    this.powerBoostAttack = extras.get("powerboostattck");
                if (extras.containsKey("myGoals"))
                    this.myGoals = extras.get("myGoals") + "";
                if (extras.containsKey("opponentGoals"))
                    this.opponentGoals = extras.get("opponentGoals") + "";

                if (extras.containsKey("powerupstatus")) {
                    powerUpStatus = extras.get("powerupstatus");
                }
                if ((powerUpStatus != null) && powerUpStatus.equalsIgnoreCase("Yes")) {
                    if (extras.containsKey("powerupweaponname"))
                        powerUpWeaponName = extras.get("powerupweaponname");

                    if (extras.containsKey("powerupweaponcount"))
                        powerUpWeaponCount = Integer.parseInt(extras.get("powerupweaponcount"));

                    if (extras.containsKey("powerupweaponurl"))
                        powerUpWeaponUrl = extras.get("powerupweaponurl");
                } else {
                    if (extras.containsKey("powerupreason"))
                        powerUpReason = extras.get("powerupreason");
                }

                // containsKey alone is not enough, because a HashMap can hold a key mapped to
                // null.
                if (extras.containsKey("bountyStatus") && extras.get("bountyStatus") != null) {
                    bountyStatus = extras.get("bountyStatus");
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Must run after setContentView. If an id is missing from the layout, the cast throws, and
     * onCreate catches it.
     */
    private void applyTypefaces() {
        ((TextView) findViewById(R.id.txtExtraResult)).setTypeface(Fonts.bold);
        ((TextView) findViewById(R.id.lblHealth)).setTypeface(Fonts.regular);
        ((TextView) findViewById(R.id.txtMyHealth)).setTypeface(Fonts.bold);
        ((TextView) findViewById(R.id.lblExperience)).setTypeface(Fonts.regular);
        ((TextView) findViewById(R.id.txtExperience)).setTypeface(Fonts.bold);
        ((TextView) findViewById(R.id.lblCashReceived)).setTypeface(Fonts.regular);
        ((TextView) findViewById(R.id.lblDollar)).setTypeface(Fonts.regular);
        ((TextView) findViewById(R.id.txtCash)).setTypeface(Fonts.bold);
        ((TextView) findViewById(R.id.lblOtherHealth)).setTypeface(Fonts.regular);
        ((TextView) findViewById(R.id.txtOtherHealth)).setTypeface(Fonts.bold);
        ((TextView) findViewById(R.id.lblPreResult)).setTypeface(Fonts.regular);
        ((TextView) findViewById(R.id.lblPostResult)).setTypeface(Fonts.regular);
        ((TextView) findViewById(R.id.txtResult)).setTypeface(Fonts.regular);
        ((TextView) findViewById(R.id.tv_boost)).setTypeface(Fonts.bold);
        ((TextView) findViewById(R.id.tv_PowerupLbl1)).setTypeface(Fonts.bold);
        ((TextView) findViewById(R.id.tv_PowerupLbl2)).setTypeface(Fonts.bold);
        ((TextView) findViewById(R.id.tv_weaponName)).setTypeface(Fonts.regular);
        ((TextView) findViewById(R.id.lbl_remaing_count)).setTypeface(Fonts.regular);
        ((TextView) findViewById(R.id.txt_remaingcount)).setTypeface(Fonts.bold);
        ((TextView) findViewById(R.id.pu_reason)).setTypeface(Fonts.regular);
    }

    private void populateViews() {
        ((TextView) findViewById(R.id.txtExtraResult)).setText(extraInfo);
        ((TextView) findViewById(R.id.txtMyHealth)).setText("-" + myHealth);
        ((TextView) findViewById(R.id.txtExperience)).setText("+" + experience);
        ((TextView) findViewById(R.id.txtOtherHealth)).setText("-" + enemyHealth);
        // Normalises capitalisation, so "WON" becomes "Won". The later checks compare lower-cased
        // copies.
        result = result.substring(0, 1).toUpperCase() + result.substring(1).toLowerCase();
        ((TextView) findViewById(R.id.txtResult)).setText(result);

        // If cash is non-negative and they did not lose, make the text as
        // 'Cash Received'. Otherwise
        // 'Cash Lost'
        if (cash < 0 || (result.toLowerCase().equals("lost") || result.toLowerCase().equals("lose"))) {
            ((TextView) findViewById(R.id.lblCashReceived)).setText(context.getString(R.string.txt_cash_lost));
            // Negative cash is flipped for display, so -250 shows as 250 under the "Cash Lost"
            // label.
            cash *= -1;
        } else
            ((TextView) findViewById(R.id.lblCashReceived)).setText(context.getString(R.string.txt_cash_received));

        // Any "$" in the formatted amount is removed. The layout has a separate lblDollar view.
        String val = com.geniteam.roleplayinggame.utils.TextFormatter.format(cash);
        ((TextView) findViewById(R.id.txtCash)).setText(val.replace("$", ""));

        // Set the visibility of Power Boost message according to the result
        if ("true".equals(powerBoostAttack) && result.toLowerCase().equals("won")) {
            // The boost message, textView1 and the godfather button are only made visible here.
            // They are never hidden, so the layout's default visibility applies in every other
            // case.
            findViewById(R.id.tv_boost).setVisibility(View.VISIBLE);
            findViewById(R.id.textView1).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_godfather).setVisibility(View.VISIBLE);
        }

        // Shows exactly one of the two panels: the weapon panel when powerupstatus is "Yes",
        // otherwise the reason panel.
        if ("Yes".equalsIgnoreCase(powerUpStatus)) {
            findViewById(R.id.powerup_enable).setVisibility(View.VISIBLE);
            findViewById(R.id.powerup_error).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_weaponName)).setText(powerUpWeaponName);
            ((TextView) findViewById(R.id.txt_remaingcount)).setText(powerUpWeaponCount + "");
            // The loaded image is set as the background of pu_img. forceLayout and
            // refreshDrawableState ask for a new layout pass and redraw.
            Drawable img = ImageLoader.load(powerUpWeaponUrl);
            ((ImageView) findViewById(R.id.pu_img)).setBackgroundDrawable(img);
            findViewById(R.id.pu_img).forceLayout();
            findViewById(R.id.powerup_enable).refreshDrawableState();
        } else {
            // With no powerupreason extra, the concatenation shows the text "null".
            findViewById(R.id.powerup_enable).setVisibility(View.GONE);
            findViewById(R.id.powerup_error).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.pu_reason)).setText(powerUpReason + "");
        }

        /*Bounty */
        try {
            // A non-empty bounty status replaces the post-result label and the goal digits with
            // the bounty text.
            if (bountyStatus != null && !bountyStatus.equals("")) {
                findViewById(R.id.lblPostResult).setVisibility(View.GONE);
                findViewById(R.id.GoalsView).setVisibility(View.GONE);
                findViewById(R.id.ll_bountytext).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.txtbounty)).setText(bountyStatus + "");
            } else {
                findViewById(R.id.ll_bountytext).setVisibility(View.GONE);
            }
        } catch (Exception ee) {
        }

        // Goal digits are built in their own try, so a failure here is swallowed instead of
        // reaching onCreate's catch, which would dismiss the dialog.
        try {
            addGoalViews();
        } catch (Exception ex) {
        }
    }

    /**
     * Each character of myGoals and opponentGoals becomes one ImageView. For example, myGoals "12"
     * adds views with ids 600 and 601 (digit_1, digit_2) to GoalsOnLeft. Opponent digits start at
     * 700 and go into GoalsOnRight.
     */
    private void addGoalViews() {
        char[] arrMyGoals = myGoals.toCharArray();
        char[] arrOpponentGoals = opponentGoals.toCharArray();
        for (int i = 0; i < arrMyGoals.length; i++) {
            ImageView digit = new ImageView(context);
            digit.setId(600 + i);
            digit.setBackgroundResource(getDrawableResourceOfDigit(arrMyGoals[i]));
            ((LinearLayout) findViewById(R.id.GoalsOnLeft)).addView(digit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        for (int i = 0; i < arrOpponentGoals.length; i++) {
            ImageView digit = new ImageView(context);
            digit.setId(700 + i);
            digit.setBackgroundResource(getDrawableResourceOfDigit(arrOpponentGoals[i]));
            ((LinearLayout) findViewById(R.id.GoalsOnRight)).addView(digit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Closes this dialog, then calls dismissAll. After that it calls the parent activity's result
     * handler directly, so context must be an RPGParentActivity.
     */
    private void finishWithResult() {
        dismiss();
        dismissAll();
        ((RPGParentActivity) context).handleActivityResult(resultCode, Activity.RESULT_OK, null);
    }

    @Override
    public void onClick(View v) {
        // Logs a tutorial or a normal tracking event, then sets tutorialBackStep before reporting
        // the result.
        if (v.getId() == R.id.btnOk || v.getId() == R.id.btnClose) {
            if (ActivityRefs.tutorialMode)
                AppUtils.logFlurryEvent(TrackingEvents.tutorialStep4FightResultOk);
            else
                AppUtils.logFlurryEvent(TrackingEvents.fightResultOk);

            ActivityRefs.tutorialBackStep = true;
            finishWithResult();
        }
        // Opens GodfatherNew and finishes the fight screen held in ActivityRefs. It dismisses only
        // this dialog, without dismissAll or a result callback.
        if (v.getId() == R.id.btn_godfather) {
            context.startActivity(new Intent(context, GodfatherNew.class));
            ActivityRefs.fightScreen.finish();
            dismiss();
        } else if (v.getId() == R.id.btnGetMore) {
            // Both shop buttons open GodfatherNew with categoryId 3 and request code 1000, and
            // leave the dialog open. Only btnGetMore logs a tracking event.
            AppUtils.logFlurryEvent(TrackingEvents.fightResultGetPowerUp);
            Intent intent = new Intent(context, GodfatherNew.class);
            intent.putExtra("categoryId", 3);
            ((Activity) context).startActivityForResult(intent, 1000);
        } else if (v.getId() == R.id.btnGetPower) {
            Intent intent = new Intent(context, GodfatherNew.class);
            intent.putExtra("categoryId", 3);
            ((Activity) context).startActivityForResult(intent, 1000);
        }
    }

    /**
     * Layout first, then fonts and content, then listeners. In tutorial mode, the godfather and
     * shop buttons get no listener, so taps on them do nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(LayoutProvider.getInstance().fightResultLayout());
            applyTypefaces();
            populateViews();
            findViewById(R.id.btnOk).setOnClickListener(this);
            findViewById(R.id.btnClose).setOnClickListener(this);
            if (!ActivityRefs.tutorialMode) {
                findViewById(R.id.btn_godfather).setOnClickListener(this);
                findViewById(R.id.btnGetMore).setOnClickListener(this);
                findViewById(R.id.btnGetPower).setOnClickListener(this);
            }
        } catch (Exception ex) {
            // Any failure while building the dialog is logged, and the dialog is dismissed.
            Log.e(context.getString(R.string.tag_exception_oncreate), "ERROR IN FightResult: " + ex.toString());
            dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back reports the result like OK, but logs no tracking event and does not set
            // tutorialBackStep.
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Refreshes the remaining count, for example after returning from the shop. The last
     * consumable whose name matches powerUpWeaponName, ignoring case, wins. With no match, or a
     * null name, the count shown is 0. The text is only updated when the consumableAttackers list
     * is non-empty.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        int cnt = 0;
        if (hasFocus) {
            try {
                if (GameState.shopItems != null && GameState.shopItems.get("consumableAttackers") != null
                        && GameState.shopItems.get("consumableAttackers").size() > 0) {
                    for (int i = 0; i < GameState.shopItems.get("consumableAttackers").size(); i++) {
                        if (GameState.shopItems.get("consumableAttackers").get(i).getName().equalsIgnoreCase(powerUpWeaponName)) {
                            cnt = GameState.shopItems.get("consumableAttackers").get(i).getCount();
                        }
                    }
                    ((TextView) findViewById(R.id.txt_remaingcount)).setText(cnt + "");
                }
            } catch (Exception ex) {
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

}
