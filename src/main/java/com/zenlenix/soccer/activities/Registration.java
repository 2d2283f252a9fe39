/*
 * Collects a club name, e-mail, password and favourite-club choice, checks them on the device and
 * posts a registration request to the game server. A click on Next runs validateInput, which calls
 * startRegistration to hand the request to a RegistrationThread. sendRegistration fills the result
 * field from the server reply and handleRegistrationResult reads it, so the first must finish
 * before the second runs. The registering flag blocks further clicks until
 * handleRegistrationResult clears it. On success the credentials are saved and the screen closes;
 * otherwise the form comes back with a dialog.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.PlayerSession;
import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.storage.LocalStorage;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.InputValidator;
import com.zenlenix.football.worldcup2014.AccountEmailFetcher;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.ButtonStyler;
import com.zenlenix.soccer.preferences.EmailValidator;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.views.ExitDialog;

import java.util.HashMap;

public class Registration extends RPGParentActivity implements OnClickListener
{
	/**
	 * Club name as typed. validateInput doubles each single quote in it, and sendRegistration
	 * turns each pair back into one quote after posting.
	 */
	private String gangName;
	/**
	 * One-based favourite-club index: spinner position 0 gives 1, position 2 gives 3.
	 */
	private int gangsterType;
	private String email;
	private String password;
	private String accountEmail;
	private String suggestedGangName;
	boolean exitRequested = false;	
	/**
	 * Parsed server reply: [0] holds a status such as "success" or "failure", [1] holds a message.
	 * When no reply could be read, it holds two empty strings.
	 */
	private String[] result = null;
	/**
	 * Set by sendRegistration and cleared only by handleRegistrationResult; onClick ignores Next
	 * while it is set.
	 */
	private boolean registering = false ;
	/**
	 * Set in onPause so that the next onResume runs the launcher check once.
	 */
	private boolean paused = false ;
	
	
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on that thread and may touch views.
	 */
	final Handler handler = new Handler();
	
	final Runnable checkRunnable = new RegistrationCheckRunnable(this) ;

	final Runnable submitRunnable = new RegistrationSubmitRunnable(this) ;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getRegistrationLayout());
			try
			{
				// A name is suggested only after tutorial step 4. If there is no '@', substring(0,
				// -1) throws and the catch leaves the suggestion null.
				if (ActivityRefs.tutorialStep > 4)
				{
					// Suggest a club name built from the account e-mail's local part
					AccountEmailFetcher accountEmailFetcher = new AccountEmailFetcher(Registration.this);
					this.accountEmail = accountEmailFetcher.fetchEmail();
					this.suggestedGangName = this.accountEmail.substring(0, this.accountEmail.indexOf("@"));
					this.suggestedGangName = this.suggestedGangName.replace(".", " ");
					this.suggestedGangName = this.suggestedGangName.replace("_", " ");
					this.suggestedGangName = this.suggestedGangName.replaceAll("\\s", "");
				}
			}
			catch (Exception ex)
			{
			}
			try
			{

				// If this fails, the activity is finished, but the rest of onCreate still runs.
				findViewById(R.id.BG_Screen_Register).setLayoutParams(AppUtils.getScreenLayoutParams(this));
			}
			catch (Exception ex)
			{
				finish();
			}
			
			EditText txtName = (EditText) findViewById(R.id.edtGangName);
			txtName.setTypeface(Fonts.mainFont);
			TextView lblClubName = (TextView) findViewById(R.id.lblClubName);
			lblClubName.setTypeface(Fonts.mainFont);
			TextView txtRegMsg = (TextView) findViewById(R.id.txtRegisterationMessage);
			txtRegMsg.setTypeface(Fonts.mainFont);
			TextView lblFavClub = (TextView) findViewById(R.id.lblFavClub);
			lblFavClub.setTypeface(Fonts.mainFont);
			Button btn = (Button) findViewById(R.id.btnNext);
			ButtonStyler.applyDefaultStyle(btn);
			btn.setOnClickListener(this);
			this.resetGameState();
			EditText eId = (EditText) findViewById(R.id.editEmail);
			eId.setTypeface(Fonts.mainFont);
			eId.setTextSize(16);
			EditText ePassword = (EditText) findViewById(R.id.editPassword);
			ePassword.setTypeface(Fonts.mainFont);
			ePassword.setTextSize(16);
			EditText edtGangName = (EditText) findViewById(R.id.edtGangName);
			edtGangName.setTypeface(Fonts.mainFont);
			edtGangName.setTextSize(16);
			edtGangName.requestFocus();
			// Below step 5 both values are still null, so the fields start empty.
			edtGangName.setText(this.suggestedGangName);
			eId.setText(this.accountEmail);	
		}
		catch(Exception ex)
		{
			// A setup failure is logged and shown in a dialog rather than closing the screen.
			Log.e(this.getString(R.string.tag_exception_oncreate), "ERROR IN Registration: " + ex.toString());
			AppUtils.showMessageDialog(this, this.getString(R.string.msg_invalid_app_type));
		}
	}
	
	/**
	 * Gives the new account a fresh session and drops the three cached objects, so data from an
	 * earlier player cannot carry over.
	 */
	private void resetGameState() {
		GameState.playerSession = new PlayerSession();
		GameState.cachedList = null;
		GameState.cachedDetails = null;
		GameState.cachedProfile = null;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		boolean returnValue = true ;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// While the exit-dialog flag is set, Back opens the dialog and is consumed. Otherwise
			// the screen is marked for exit and finished, and the key still passes to the
			// superclass.
			if (ActivityRefs.showExitDialog)
			{
				(new ExitDialog(this,9)).show();
				return returnValue;
			}
			this.exitRequested = true;
			this.finish();
		}
		returnValue = super.onKeyDown(keyCode, msg);
		return returnValue;
	}

	
	@Override
	public void onClick(View v)
	{
		// Clicks during a request are dropped, so a double tap cannot send two registrations.
		if (!registering)
		{
			switch (v.getId())
			{
				case R.id.btnNext:
					this.validateInput();
					break;
			}
		}
	}
	
	
	/**
	 * Builds the form map, posts it to registerUser.aspx and leaves the parsed reply in result. It
	 * sets registering but never clears it; handleRegistrationResult does that.
	 */
	final void sendRegistration(final String friendCode)
	{
		this.registering = true;
		String resultString = "";
		try
		{
			HashMap<String, String> Parameters = new HashMap<String, String>();
			Parameters.put("imeiNumber", ActivityRefs.deviceId);
			Parameters.put("name", ServerApi.encode(this.gangName.trim()));
			Parameters.put("gangsterType", new StringBuilder(String.valueOf(this.gangsterType)).toString());
			// Fixed application and build identifiers sent with every registration.
			Parameters.put("appType", "4000");
			Parameters.put("buildType", "46");
			Parameters.put("friendCode", ServerApi.encode(friendCode));
			Parameters.put("eid", ServerApi.encode(this.email));
			Parameters.put("password", ServerApi.encode(this.password));
			// Only the Google and Amazon market values add a market field; any other value leaves
			// it out.
			if (ActivityRefs.market == ActivityRefs.googleMarket)
			{
				Parameters.put("market", "google");
			}
			else if (ActivityRefs.market == ActivityRefs.amazonMarket)
			{
				Parameters.put("market", "amazon");
			}
			// GameState.gang must be set. Only ServerException is caught here, so a
			// NullPointerException from a null gang would escape.
			Parameters.put("gangId", new StringBuilder(String.valueOf(GameState.gang.getGangId())).toString());
			Parameters.put("Istutorial", "False");
			resultString = ServerApi.post("registerUser.aspx", Parameters);
			// Undo the quote escaping applied before sending
			this.gangName = this.gangName.replace("''", "'");
		}
		catch (ServerException e)
		{
		}
		// An empty resultString means the post threw or returned nothing. Both empty and
		// unparsable replies end as two empty strings, which handleRegistrationResult turns into
		// the unreachable-server message.
		if (!resultString.equals(""))
		{
			try
			{
				this.result = ResponseParser.parseRegistration(resultString);
			}
			catch (ServerException e)
			{
				this.result = new String[2];
				this.result[0] = "";
				this.result[1] = "";
			}
			// Only the failure event is logged here; success is logged in
			// handleRegistrationResult.
			if (this.result == null || !"success".equals(this.result[0]))
			try
			{
				AppUtils.logFlurryEvent(TrackingEvents.registrationFailure);
			}
			catch (Exception ex)
			{
			}

		}
		else
		{
			try
			{
				AppUtils.logFlurryEvent(TrackingEvents.registrationFailure);
			}
			catch (Exception ex)
			{
			}
			this.result = new String[2];
			this.result[0] = "";
			this.result[1] = "";
		}
	}


	/**
	 * Shows the in-progress text and hides Next while the request runs; showRetryState and
	 * handleRegistrationResult reverse this.
	 */
	final void showRegisteringMessage()
	{
		try
		{
			this.findViewById(R.id.txtRegisterationMessage).setVisibility(View.VISIBLE);
			this.findViewById(R.id.btnNext).setVisibility(View.INVISIBLE);
		}
		catch (Exception ex)
		{
		}
	}
	
	/**
	 * Passes the detected package name to ReportErr and closes this screen.
	 */
	private void openReportError(String packageName)
	{
		Intent intent = new Intent(this, ReportErr.class);
		intent.putExtra("packageName", packageName);
		startActivity(intent);
		this.finish();
	}
	
	
	
	/**
	 * Picks one of four outcomes from result. Any outcome that leaves e non-empty ends with the
	 * form restored and e shown in a dialog.
	 */
	final void handleRegistrationResult()
	{
		String e = "";
		this.registering = false;
		// A null result means there is no parsed reply at all.
		if (this.result == null)
		{
			AppUtils.logFlurryEvent(TrackingEvents.registrationFailure);
			e = this.getString(R.string.msg_unreachable_server);
		}
		else if (this.result[0].equals("success"))
		{
			AppUtils.logFlurryEvent(TrackingEvents.registrationSuccess);
			AppUtils.logFlurryEvent(TrackingEvents.tutorialStep4Complete);
			// Moving to step 5 also makes a later onCreate suggest a name from the account e-mail.
			ActivityRefs.tutorialStep = 5;
			AppUtils.storedPassword = this.password;
			// The credentials are kept both in memory and in the soccer_userdata store.
			LocalStorage.savePassword(this, "soccer_userdata", AppUtils.storedPassword);
			AppUtils.storedEmail = this.email;
			LocalStorage.saveEmail(this, "soccer_userdata", AppUtils.storedEmail);
			this.updateEnabledFlag();
			this.finish();
		}
		else if (this.result[0].equals("failure") && this.result[1].equals("The email is already taken"))
		{
			// This branch leaves e empty, so it shows its own dialog and skips the shared one
			// below.
			try
			{
				AppUtils.logFlurryEvent(TrackingEvents.registrationFailure);

			}
			catch (Exception ex)
			{
			}
			try
			{
				this.showRetryState();
			}
			catch (Exception ex)
			{
			}
			new AlertDialog.Builder(this).setTitle(this.getString(R.string.dialog_title)).setMessage("The email is already taken").setPositiveButton(this.getString(R.string.txt_ok), null).show();
		}
		else
		{
			// The message is compared after lower-casing and trimming, so " DUPLICATE_NAME "
			// matches. Any other server text becomes the message itself.
			if (this.result[1].toLowerCase().trim().equals("duplicate_name"))
			{
				// By this point sendRegistration has already turned doubled quotes back into
				// single ones, so the name appears as typed.
				e = this.getString(R.string.msg_already_registered, this.gangName);
				this.findViewById(R.id.Registration_PopUp).setVisibility(View.VISIBLE);
			}
			else
			{
				e = this.result[1];
			}
			// An empty server message falls back to the unreachable-server text.
			if (e == null || e.equals(""))
			{
				e = this.getString(R.string.msg_unreachable_server);
			}
		}

		if (!e.equals("")) {

			try {
				this.findViewById(R.id.txtRegisterationMessage).setVisibility(View.INVISIBLE);
				this.findViewById(R.id.btnNext).setVisibility(View.VISIBLE);
				this.findViewById(R.id.Registration_PopUp).setVisibility(View.VISIBLE);
				String popMessage = e.equals("") ? this.getString(R.string.msg_unreachable_server) : e;
				new AlertDialog.Builder(this).setTitle(this.getString(R.string.dialog_title)).setMessage(popMessage).setPositiveButton(this.getString(R.string.txt_ok), null).show();
			} catch (Exception ex) {
			}
		}

	}

	
	/**
	 * Back shows the exit dialog only while the tutorial is unfinished. If the check throws, for
	 * example because gang is null, the flag keeps its previous value.
	 */
	private void updateEnabledFlag()
	{
		try
		{
			if (GameState.gang.isTutorialCompleted())
			{
				ActivityRefs.showExitDialog = false;
			}
			else
			{
				ActivityRefs.showExitDialog = true;
			}
		}
		catch (Exception e)
		{
			
		}
	}



	private void showRetryState()
	{
		this.findViewById(R.id.Registration_PopUp).setVisibility(View.VISIBLE);
		this.findViewById(R.id.txtRegisterationMessage).setVisibility(View.INVISIBLE);
		this.findViewById(R.id.btnNext).setVisibility(View.VISIBLE);
	}
	
	
	private void startRegistration(String friendCode)
	{
		// Starts the post on a separate thread so the network call does not run on the UI thread.
		new RegistrationThread(this, friendCode).start();
	}
	
	@Override
	public void onPause()
	{
		this.paused = true;
		super.onPause();
	}
	
	@Override
	public void onDestroy()
	{	
		AppUtils.recycleView(findViewById(R.id.Root_Registration));
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public void onResume()
	{
		// After any pause, a non-empty package name from findLauncherPackage switches to
		// ReportErr. paused is cleared either way, so the check runs once per pause.
		if(this.paused)
		{
			String packageName = AppUtils.findLauncherPackage(this);
			if(packageName == null || packageName.equals(""))
			{
				
			}    
			else
			{
				this.openReportError(packageName);
			}
			this.paused = false;
		}
		super.onResume();
	}
		
	
	/**
	 * Reads the three fields, checks them, and then either shows one error or starts registration.
	 */
	private void validateInput() {

		this.gangName = ((TextView) this.findViewById(R.id.edtGangName))
				.getText().toString();
		this.email = ((TextView) this.findViewById(R.id.editEmail)).getText()
				.toString();
		this.password = ((TextView) this.findViewById(R.id.editPassword))
				.getText().toString();
		String errorMsg = "";
		// The checks run in the order name, password, e-mail, and each failure overwrites
		// errorMsg. So a bad name together with a bad e-mail shows only the e-mail error.
		if (!InputValidator.isAlphaNumeric(this.gangName)) {
			errorMsg = this.getString(R.string.msg_name_alpha_numeric_error);
		}
		// Escape single quotes before the name is sent to the server
		this.gangName = this.gangName.replace("'", "''");
		if (!InputValidator.isValidPassword(this.password)) {
			errorMsg = this.getString(R.string.msg_password_error);
		}
		if (!EmailValidator.isValid(this.email)) {
			errorMsg = this.getString(R.string.msg_email_error);
		}

		this.gangsterType = ((Spinner) this.findViewById(R.id.spnFavClub))
				.getSelectedItemPosition() + 1;
		if (!errorMsg.equals("")) {
			new AlertDialog.Builder(this)
					.setTitle(this.getString(R.string.dialog_title))
					.setMessage(errorMsg)
					.setPositiveButton(this.getString(R.string.txt_ok), null)
					.show();
		} else {
			// The popup is hidden while the request runs, and this screen always sends an empty
			// friend code.
			this.findViewById(R.id.Registration_PopUp).setVisibility(View.GONE);
			this.startRegistration("");
		}

	}
}
