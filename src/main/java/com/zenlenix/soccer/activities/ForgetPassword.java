/*
 * Lets a user request a password reset by email. Tapping the send button validates the address,
 * sets requestInProgress and starts ForgetPasswordRequestThread. requestPassword posts the encoded
 * email to the server and stores the parsed reply in resultMessage. showRequestResult clears the
 * flag and shows a success dialog, the server's message, or a generic message. The handler and the
 * two Runnable fields wrap this activity for those helper classes. onCreate resets the GameState
 * session caches, and resuming after a pause can redirect to ReportErr.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.GameData;
import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.EmailValidator;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.ui.LayoutProvider;

import java.util.HashMap;

public class ForgetPassword extends RPGParentActivity implements View.OnClickListener {

    /**
     * Blocks every button while a request runs. It is set in validateAndSubmit and in
     * requestPassword, and cleared only in showRequestResult.
     */
    private boolean requestInProgress = false;
    /**
     * The empty string means no reply or an unparsable reply, "success" means the reset was
     * accepted, and any other value is a server message shown to the user.
     */
    private String resultMessage = "";
    boolean backPressed = false;
    private boolean wasInBackground;
    /**
     * Bound to the looper of the thread that constructs the activity, which is the main thread, so
     * work posted through it runs on the UI thread.
     */
    final Handler handler = new Handler();
    final Runnable showRegistrationTask = new ForgetPasswordSubmitTask(this);
    final Runnable showMsgBox = new ForgetPasswordCheckTask(this);
    /**
     * requestPassword sends this field, not its argument, so validateAndSubmit must set it before
     * the request starts.
     */
    private String email;

    /*
     * Bind the listeners to the buttons
     */
    private void bindListeners() {
        // The registration message view also gets this listener, but onClick has no case for its
        // id, so taps on it are ignored.
        findViewById(R.id.forget_txtRegisterationMessage).setOnClickListener(ForgetPassword.this);
        findViewById(R.id.btn_forget).setOnClickListener(ForgetPassword.this);
        findViewById(R.id.btn_close).setOnClickListener(ForgetPassword.this);
    }

    /*
     * Starts the forget password request thread
     */
    private void startRequest(String email) {
        // Start fetching data
        ForgetPasswordRequestThread thread = new ForgetPasswordRequestThread(ForgetPassword.this, email);
        // The network call runs on this separate thread, not on the UI thread.
        thread.start();
    }

    /*
     * Reset the singleton game objects
     */
    private void resetSessionState() {
        // Replaces syncData with a fresh GameData and drops the cached offers, armies and shop
        // items.
        GameState.syncData = new GameData();
        GameState.cachedOffers = null;
        GameState.cachedArmies = null;
        GameState.shopItems = null;
    }

    /*
     * Called internally to send the request
     */
    final void requestPassword(String email) {
        // Mark as in progress
        requestInProgress = true;


        // A ServerException leaves reply empty. That gives an empty resultMessage and the generic
        // message in showRequestResult.
        String reply = "";
        try {
            HashMap<String, String> fields = new HashMap<String, String>();
            fields.put("eid", ServerApi.encode(this.email));
            reply = ServerApi.post("forgetPassword.aspx", fields);
        } catch (ServerException e) {
        }

        // Parse the response
        if (!reply.equals(""))
            try {
                resultMessage = ResponseParser.parse(reply);
            } catch (ServerException e) {
                resultMessage = "";
            }
        else
            resultMessage = "";
    }

    /*
     * Validates user details
     */
    private void validateAndSubmit() {
        // Get the email
        email = ((TextView) findViewById(R.id.editEmail_forget)).getText().toString();

        // Variables to hold the error message
        String msg = "";

        // Check if the email is valid or not
        if (!EmailValidator.isValid(email))
            msg = getString(R.string.msg_email_error);
        // Show error message if required, else process the request
        if (!msg.equals("")) {
            // An invalid address only shows this dialog. No request is started, and
            // requestInProgress stays false.
            new AlertDialog.Builder(ForgetPassword.this).setTitle(getString(R.string.dialog_title)).setMessage(msg).setPositiveButton(
                    getString(R.string.txt_ok), null).show();
        } else {
            // Set the flag here, on the UI thread, before the request thread starts.
            requestInProgress = true;
            // Setting the flag before the thread starts closes the gap in which a second tap could
            // launch a duplicate request.
            startRequest(email);
        }
    }

    /*
     * Opens the Report Error activity
     */
    private void openReportError(String launcherActivity) {
        // Passes the launcher package as "packageName", then finishes so this screen is not
        // returned to.
        Intent intent = new Intent(ForgetPassword.this, ReportErr.class);
        intent.putExtra("packageName", launcherActivity);
        startActivity(intent);
        finish();
    }

    /*
     * Show the registration message
     */
    final void showRegistrationMessage() {
        // Makes the registration message visible and hides the email popup. Any failure is
        // ignored.
        try {
            findViewById(R.id.forget_txtRegisterationMessage).setVisibility(View.VISIBLE);
            findViewById(R.id.forget_pwd_PopUp).setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
        }
    }


    /*
     * Called when the request is finished
     */
    final void showRequestResult() {
        // Cleared before any dialog is built, so the buttons respond again even if building a
        // dialog throws.
        requestInProgress = false;
        // Show status
        if (!resultMessage.equals("")) {
            // Only the exact string "success" counts. Its OK button uses ForgetPasswordCloseClick;
            // every other reply restores the popup and shows the text.
            if (resultMessage.equals("success"))
                new AlertDialog.Builder(ForgetPassword.this).setTitle(getString(R.string.dialog_title)).setMessage(getString(R.string.msg_forget_pwd))
                        .setPositiveButton(getString(R.string.txt_ok), new ForgetPasswordCloseClick(ForgetPassword.this)).show();
            else {
                findViewById(R.id.forget_txtRegisterationMessage).setVisibility(View.INVISIBLE);
                findViewById(R.id.forget_pwd_PopUp).setVisibility(View.VISIBLE);
                new AlertDialog.Builder(ForgetPassword.this).setTitle(getString(R.string.dialog_title)).setMessage(resultMessage)
                        .setPositiveButton(getString(R.string.txt_ok), null).show();

            }
        } else {
            // An empty result restores the popup and shows the string resource gps_data_settings.
            findViewById(R.id.forget_txtRegisterationMessage).setVisibility(View.INVISIBLE);
            findViewById(R.id.forget_pwd_PopUp).setVisibility(View.VISIBLE);
            new AlertDialog.Builder(ForgetPassword.this).setTitle(getString(R.string.dialog_title)).setMessage(getString(R.string.gps_data_settings))
                    .setPositiveButton(getString(R.string.txt_ok), null).show();
        }
    }

    /*
     * Handle the onclick action of buttons
     */
    @Override
    public void onClick(View v) {
        // Taps are ignored while a request runs, Close included.
        if (!requestInProgress)
            switch (v.getId()) {
            case R.id.btn_forget:
                AppUtils.logFlurryEvent(TrackingEvents.forgetPwdSend);
                validateAndSubmit();
                break;
            case R.id.btn_close:
                finish();
                break;
            }
    }

    /*
     * Called when the activity is created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        System.gc();
        try {
            super.onCreate(savedInstanceState);
            // Set the layout
            setContentView(LayoutProvider.getInstance().forgetPasswordLayout());
            // The root view takes the layout params shared through AppUtils.
            findViewById(R.id.BG_Screen_forget_password).setLayoutParams(AppUtils.sharedLayoutParams);
            // Apply the typefaces
            TextView textRegistration = ((TextView) findViewById(R.id.forget_txtRegisterationMessage));
            textRegistration.setTypeface(Fonts.bold);
            textRegistration.setTextSize(12);

            EditText txt = ((EditText) findViewById(R.id.editEmail_forget));
            txt.setTypeface(Fonts.regular);
            txt.setTextSize(16);

            bindListeners();

            // Reset the singletons
            resetSessionState();
        } catch (Exception ex) {

            // On failure the activity stays open and shows a generic failure dialog.
            AppUtils.showMessageDialog(this, getString(R.string.msg_action_failure));
        }
    }

    @Override
    protected void onDestroy() {
        // Free up the bitmaps
        AppUtils.recycleView(findViewById(R.id.Root_Forget_password));
        // Runs after the root view's bitmaps are recycled, and before super.onDestroy.
        System.gc();
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed = true;
            // Back simply finishes the screen; the key event is still passed on to super.
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Lets onResume tell a return from the background apart from the first start.
        wasInBackground = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        // After a pause, a non-empty launcher package opens ReportErr and finishes this screen.
        // The flag is cleared either way, so each pause is checked once.
        if (wasInBackground) {
            String launcherPkg = AppUtils.findLauncherPackage(ForgetPassword.this);
            if (launcherPkg != null && !launcherPkg.equals("")) {
                openReportError(launcherPkg);
            }
            wasInBackground = false;
        }
        super.onResume();
    }
}
