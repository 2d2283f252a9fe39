/*
 * Shows six server-backed leaderboards as tabs under a top bar of the player's gang stats, and
 * sends the stat boxes to other screens. A tab click runs showBoard. It either renders that
 * board's cached list through displayRanking, or opens a progress dialog and starts a
 * LeaderboardLoader for the board type. fetchRanking posts the request, parses the reply and
 * stores it in that type's cache field, which displayRanking reads through the boardType field.
 * Stats come from the shared GameState.gang, and a null gang sends the user back to StartGame. A
 * refresh thread is started in onCreate and stopped and restarted by onPause and onResume, while
 * the paused, stopped and exiting flags track the lifecycle and gate the ad banner.
 */
package com.zenlenix.soccer.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.geniteam.roleplayinggame.api.AdConfig;
import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.model.Opponent;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.LeaderType;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Also the click listener for every tab, stat box and the back button, so onClick dispatches on
 * the view id.
 */
public class LeaderBoard extends RPGParentActivity implements OnClickListener
{
	// Views
	private LinearLayout playersList;
	/**
	 * Looked up again on each updateStatsViews call, where its max and progress are set from the
	 * gang's experience.
	 */
	private ProgressBar levelProgressBar; 
	/**
	 * Assigned in onCreate before the refresh thread starts; updateTimeLabels writes them and
	 * swallows any failure.
	 */
	private TextView cashTimeView, energyTimeView, healthTimeView, staminaTimeView;
	
	// Data objects
    private List<Opponent> levelRanking = null;
    private List<Opponent> fightsRanking = null;
    private List<Opponent> jobsRanking = null;
    private List<Opponent> bountyRanking = null;
    private List<Opponent> bankRanking = null;
    private List<Opponent> gangRanking = null;
	
	// Operational
	private ProgressDialog loadingDialog; 
	/**
	 * paused is set in onPause and read in onResume; stopped is set in onStop and by the back key,
	 * and cleared in onRestart; exiting is set only by the back key. hideAdBanner does nothing
	 * while any of them is true.
	 */
	boolean paused = false, stopped = false, exiting=false;
	/**
	 * Only read in onKeyDown, where any failure to cancel it is ignored.
	 */
	private Timer refreshTimer;
	/**
	 * The board currently selected: showBoard sets it, and displayRanking and getStatText read it
	 * to pick the list and the stat.
	 */
	private LeaderType boardType;
	/**
	 * Non-null while a refresh thread started by startRefresh is in use; stopRefresh nulls it so
	 * the next startRefresh can create a new one.
	 */
	private Thread refreshThread = null;
	
	// Threads
	final Handler refreshHandler = new Handler();
	/**
	 * Both handlers are built with the activity object on the main thread, so Runnables posted to
	 * them run on the UI thread.
	 */
	final Handler clockHandler = new Handler();
	/**
	 * Each task is given this activity.
	 */
	final Runnable updateUiTask = new UpdateUiTask(this);
	final Runnable clockTask = new ClockTickTask(this);

	/**
	 * Returns the text for a row's stat column, or "???" when the board type matches none of the
	 * six.
	 */
	private String getStatText(Opponent opponent, LeaderType leaderType)
	{
		String info = "???";
        
        // The branch is chosen by the boardType field, which displayRanking also passes in. The
        // bank board formats money and adds a space after the dollar sign, so a formatted "$1,500"
        // shows as "$ 1,500". The other boards show the plain number.
        if(boardType == LeaderType.GameLevel)
        	info = opponent.getLevel() + "";
        else if(boardType == LeaderType.FightsWon)
        	info = opponent.getFightsWon() + "";
        else if(boardType == LeaderType.JobsDone)
        	info = opponent.getJobsDone() + "";
        else if(boardType == LeaderType.BountyKills)
        	info = opponent.getBountyKills() + "";
        else if(boardType == LeaderType.BankBalance)
        	info =  TextFormatter.formatMoney(opponent.getBankBalance()).replace("$", "$ ");
        else if(boardType == LeaderType.GangSize)
        	info = opponent.getGangSize() + "";
        
        return info;
	}
	
	
	private void showBoard(LeaderType boardType)
	{
		/**
		 * Method: showBoard()
		 * Function: Shows the specified leader board
		 */
		boolean needToFetch = false;
		
		// Hide Ad banner
		hideAdBanner();
		
		// Scroll to the top
		ScrollView sv = (ScrollView) findViewById(R.id.scrollLBoard);
		// Each board opens at its first row, even when it is rendered from cache.
		sv.scrollTo(0, 0);

		// Check if cache is available for this leader board
		if (boardType == LeaderType.GameLevel && levelRanking == null)
			needToFetch = true;
		else if (boardType == LeaderType.FightsWon && fightsRanking == null)
			needToFetch = true;
		else if (boardType == LeaderType.JobsDone && jobsRanking == null)
			needToFetch = true;
		else if (boardType == LeaderType.BountyKills && bountyRanking == null)
			needToFetch = true;
		else if (boardType == LeaderType.BankBalance && bankRanking == null)
			needToFetch = true;
		else if (boardType == LeaderType.GangSize && gangRanking == null)
			needToFetch = true;

		// boardType is assigned in both branches, before the loader starts or before
		// displayRanking runs, because displayRanking picks its list from that field.
		if (needToFetch) // Need to fetch the requested leader board
		{
			// Set the requested board type
			this.boardType = boardType;

			// Show loading dialog
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage(this.getString(R.string.txt_load) + "...");
			// Indeterminate because the request reports no progress. The dialog stays open until
			// displayRanking dismisses it.
			loadingDialog.setIndeterminate(true);
			loadingDialog.show();

			// Fetch the requested leader board
			LeaderboardLoader lbLoader = new LeaderboardLoader(this, boardType);
			// The loader runs on its own thread and is given the board type, so the network
			// request stays off the UI thread.
			lbLoader.start();
		} else // Cache is available
		{
			// The cached list is rendered at once, with no dialog and no request.
			this.boardType = boardType;
			displayRanking();
		}
	}
   
	/**
	 * Opens ReportErr with the given package name as the "packageName" extra, then closes this
	 * screen.
	 */
	private void reportError(String packageName)
	{
		/**
		 * Method: reportError()
		 * Function: Shows the report error activity
		 */
		Intent intent = new Intent(this, ReportErr.class);
		intent.putExtra("packageName", packageName);
		startActivity(intent);
		finish();
	}
	
	
	/**
	 * With false it does nothing. With true it sets all six tabs to their unselected images so
	 * that onClick can highlight just one.
	 */
	private void resetTabBackgrounds(boolean clearTab)
	{
		// We don't know which tab is selected, so clear them all
		if(clearTab)
		{
			this.findViewById(R.id.tabLevel).setBackgroundResource(R.drawable.game_level_up);
			this.findViewById(R.id.tabFights).setBackgroundResource(R.drawable.fights_won_up);
			this.findViewById(R.id.tabJobs).setBackgroundResource(R.drawable.jobs_done_up);
			this.findViewById(R.id.tabKills).setBackgroundResource(R.drawable.bounty_kills_up);
			this.findViewById(R.id.tabBalance).setBackgroundResource(R.drawable.bank_balance_up);
			this.findViewById(R.id.tabGangSize).setBackgroundResource(R.drawable.gang_size_up);
		}
	}
	
	
	/* DATA LOADING METHODS */
	final void fetchRanking(LeaderType boardType)
	{
		/**
		 * Method: fetchRanking()
		 * Function: Fetches the leader board associated with board type
		 */

		String serverResponse = "";

		// A ServerException from the request is turned into an empty reply, so a failure to
		// connect and an empty answer go through the same check below.
		try
		{
			// Set the post parameters
			HashMap<String, String> valuePairs = new HashMap<String, String>();
			// The server is asked for 10 entries. The gang id is sent under both "GangID" and
			// "gangId".
			valuePairs.put("GangLimitSize", "10");
			valuePairs.put("GangID", GameState.gang.getGangId() + "");
			valuePairs.put("gangId", GameState.gang.getGangId() + "");
			
			// The request type and the cache slot below come from the boardType parameter, not
			// the field, so a later tab switch does not change them.
			if (boardType == LeaderType.GameLevel)
				valuePairs.put("LeaderType", "Levels");
			else if (boardType == LeaderType.FightsWon)
				valuePairs.put("LeaderType", "Fighters");
			else if (boardType == LeaderType.JobsDone)
				valuePairs.put("LeaderType", "Jobs");
			else if (boardType == LeaderType.BountyKills)
				valuePairs.put("LeaderType", "Bounty");
			else if (boardType == LeaderType.BankBalance)
				valuePairs.put("LeaderType", "Bankers");
			else if (boardType == LeaderType.GangSize)
				valuePairs.put("LeaderType", "GangSize");

			// * * * Trying to connect to the server...
			serverResponse = ServerApi.sendRequest("LeadersBoard.aspx", valuePairs);

		} catch (ServerException e)
		{
			// * * * Connection failed!
			serverResponse = "";
		}

		// * * * Post-connection checking (ultimate filter)
		if (serverResponse.equals("") || serverResponse.contains("<Exception>"))
		{
			// Exception!
		} else
		{
			// Process the response
			try
			{
				// The parser gets the parameter, and the result is stored under the same
				// parameter.
				List<Opponent> tempRanking = ResponseParser.parseLeaderBoard(serverResponse, boardType);

				// Only a successful parse reaches this point. On a connection failure, an empty
				// reply, one containing "<Exception>", or a parse ServerException, the slot keeps
				// its old value (null on a first load). displayRanking then shows the load-failed
				// alert, and the next click on that tab tries again.
				if (boardType == LeaderType.GameLevel)
					levelRanking = tempRanking;
				else if (boardType == LeaderType.FightsWon)
					fightsRanking = tempRanking;
				else if (boardType == LeaderType.JobsDone)
					jobsRanking = tempRanking;
				else if (boardType == LeaderType.BountyKills)
					bountyRanking = tempRanking;
				else if (boardType == LeaderType.BankBalance)
					bankRanking = tempRanking;
				else if (boardType == LeaderType.GangSize)
					gangRanking = tempRanking;
			} catch (ServerException e)
			{
				// Exception
			}
		}
	}
	
	/**
	 * Used whenever GameState.gang is null. It opens StartGame and closes this screen.
	 */
	private void goToStartGame()
	{
		/**
		 * Method: goToStartGame()
		 * Function: Goes back to start game activity (Oops!)
		 */
		
		startActivity(new Intent(this, StartGame.class));
		finish();
	
		try
		{
			// Also closes the activity kept in ActivityRefs.mainActivity. Any exception, such as a
			// missing reference, is ignored.
			ActivityRefs.mainActivity.finish();
		} catch(Exception ex)
		{
			// Ignore
		}
	}
	
	
	/* UI METHODS */
	private void applyTypefaces()
	{
		/**
		 * Method: applyTypefaces() 
		 * Function: Applies typefaces to all views
		 */
		
		// Cash label
		((TextView) findViewById(R.id.txtCash)).setTypeface(Fonts.bold);
	
		// Cash Time label
		((TextView) findViewById(R.id.txtCashTime)).setTypeface(Fonts.regular);
		
		// Stats Labels
		((TextView) findViewById(R.id.labelExperience)).setTypeface(Fonts.regular);
		((TextView) findViewById(R.id.labelLevel)).setTypeface(Fonts.regular);
		((TextView) findViewById(R.id.txtLevel)).setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.txtCurrentEnergy)).setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.txtCurrentHealth)).setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.txtCurrentStamina)).setTypeface(Fonts.bold);
		((TextView) findViewById(R.id.txtGangSize)).setTypeface(Fonts.bold);

		// Max Energy label
		((TextView) findViewById(R.id.txtMaxEnergy)).setTypeface(Fonts.bold);

		// Max Health label
		((TextView) findViewById(R.id.txtMaxHealth)).setTypeface(Fonts.bold);

		// Max Stamina label
		((TextView) findViewById(R.id.txtMaxStamina)).setTypeface(Fonts.bold);

		// Energy Regen Time
		((TextView) findViewById(R.id.txtEnergyTime)).setTypeface(Fonts.regular);

		// Health Regen Time
		((TextView) findViewById(R.id.txtHealthTime)).setTypeface(Fonts.regular);

		// Stamina Regen Time
		((TextView) findViewById(R.id.txtStaminaTime)).setTypeface(Fonts.regular);
		
		// LeaderBoard label
		((TextView) findViewById(R.id.labelLBoard)).setTypeface(Fonts.bold);
	
		// Gang Size & Experience Labels
		((TextView) findViewById(R.id.labelGang)).setTypeface(Fonts.regular);
		((ProgressBar) findViewById(R.id.levelProgress)).setProgressDrawable(ActivityRefs.levelProgressDrawable);
		((TextView)findViewById(R.id.txtExpPoints)).setTypeface(Fonts.bold);

	}
	
	
	/**
	 * Fills the whole top bar from GameState.gang. Any exception becomes a load-failure alert
	 * instead of a crash.
	 */
	private void updateStatsViews()
	{
		/**
		 * Method: updateStatsViews()
		 * Function: Updates views in the top part of the layout
		 */
		try
		{
			// Without a gang no stats can be read, so control returns to StartGame.
			if(GameState.gang == null)
			{
				goToStartGame();
			}
			else
			{
				// The level label is set to "0" first and overwritten with the real level a few
				// lines below.
				String total_cash = TextFormatter.formatMoney(GameState.gang.getCash());
				((TextView) findViewById(R.id.txtCash)).setText(total_cash);
				((TextView) findViewById(R.id.txtLevel)).setText(0+"");
				((TextView) findViewById(R.id.txtCurrentEnergy)).setText(GameState.gang.getEnergy()+ "");
				((TextView) findViewById(R.id.txtMaxEnergy)).setText("/" + GameState.gang.getMaxEnergy());
				((TextView) findViewById(R.id.txtCurrentHealth)).setText(GameState.gang.getHealth() + "");
				((TextView) findViewById(R.id.txtMaxHealth)).setText("/" + GameState.gang.getMaxHealth());
				((TextView) findViewById(R.id.txtCurrentStamina)).setText(GameState.gang.getStamina() + "");
				((TextView) findViewById(R.id.txtMaxStamina)).setText("/" + GameState.gang.getMaxStamina());
				((TextView) findViewById(R.id.txtGangSize)).setText(GameState.gang.getGangSize() + "");
				((TextView) findViewById(R.id.txtLevel)).setText(GameState.gang.getLevel() + "");
				levelProgressBar = (ProgressBar) findViewById(R.id.levelProgress);
				levelProgressBar.setMax(GameState.gang.getLevelUpExperience());
				// For example, 150 experience and 400 needed to level up show a bar at 150 of 400
				// and the label "(150/400)".
				levelProgressBar.setProgress(GameState.gang.getExperience());
				((TextView)findViewById(R.id.txtExpPoints)).setText("("+GameState.gang.getExperience()+"/"+GameState.gang.getLevelUpExperience()+")");
			}	
		}
		catch(Exception e)
		{
			// The alert reports the failure, and whatever labels were set before the exception
			// keep their values.
			AppUtils.showAlertDialog(this, this.getString(R.string.msg_load_failure));
		}
	}

	
	/**
	 * Copies the four countdown texts into the cash, energy, health and stamina labels in that
	 * order. Any exception is ignored, including one from views that are not yet assigned.
	 */
	final void updateTimeLabels()
	{
		try
		{
			/**
			 * Method: updateTimeLabels() 
			 * Function: Updates seconds left for the main stats
			 */
			String[] timeStrings = TextFormatter.getTimeLeftTexts();
			cashTimeView.setText(timeStrings[0]);
			energyTimeView.setText(timeStrings[1]);
			healthTimeView.setText(timeStrings[2]);
			staminaTimeView.setText(timeStrings[3]);
		} catch (Exception e)
		{
		}
	}
	
	
	final void updateRegenValues()
	{
		// Indexes 0, 1 and 2 are energy, health and stamina. Any failure leaves the labels as they
		// were.
		try
		{
			/**
			 * Method: updateRegenValues() 
			 * Function: Updates energy, health, and stamina values.
			 */
			int[] regenValues = TextFormatter.getCurrentStats();
			((TextView) findViewById(R.id.txtCurrentEnergy))
					.setText(regenValues[0] + "");
			((TextView) findViewById(R.id.txtCurrentHealth))
					.setText(regenValues[1] + "");
			((TextView) findViewById(R.id.txtCurrentStamina))
					.setText(regenValues[2] + "");
		} catch (Exception e)
		{
		}
	}

	/**
	 * Called from onCreate only when a gang exists, so the tabs and stat boxes react only in that
	 * case.
	 */
	private void bindClickListeners()
	{
		/**
		 * Method: bindClickListeners() 
		 * Function: Binds click listeners to all UI elements.
		 */

		// Bind click listeners
		this.findViewById(R.id.tabLevel).setOnClickListener(this); 
		this.findViewById(R.id.tabFights).setOnClickListener(this);
		this.findViewById(R.id.tabJobs).setOnClickListener(this);
		this.findViewById(R.id.tabKills).setOnClickListener(this);
		this.findViewById(R.id.tabBalance).setOnClickListener(this);
		this.findViewById(R.id.tabGangSize).setOnClickListener(this);
		// The back button is already bound in onCreate. Binding it again replaces the same
		// listener.
		this.findViewById(R.id.btnBack).setOnClickListener(this);
		this.findViewById(R.id.txtCash).setOnClickListener(this);
		this.findViewById(R.id.EnergyBox).setOnClickListener(this);
		this.findViewById(R.id.StaminaBox).setOnClickListener(this);
		this.findViewById(R.id.HealthBox).setOnClickListener(this);
		this.findViewById(R.id.GangBox).setOnClickListener(this);
		this.findViewById(R.id.ExperienceBox).setOnClickListener(this);
	}
	
	
	/**
	 * Renders the board named by the boardType field from its cache field. It is reached from
	 * showBoard when the cache is filled, and also after a fetch.
	 */
	final void displayRanking()
	{
		/**
		 * Method: displayRanking() 
		 * Function: Displays last loaded ranking
		 */

		try {
			// The dialog exists only after a fetch. Errors from dismissing it, such as a dialog
			// that was never shown, are ignored.
			if (loadingDialog != null)
				loadingDialog.dismiss();
		} catch (Exception e) {
		}

		List<Opponent> lbContent = null;

		if (boardType == LeaderType.GameLevel)
			lbContent = levelRanking;
		else if (boardType == LeaderType.FightsWon)
			lbContent = fightsRanking;
		else if (boardType == LeaderType.JobsDone)
			lbContent = jobsRanking;
		else if (boardType == LeaderType.BountyKills)
			lbContent = bountyRanking;
		else if (boardType == LeaderType.BankBalance)
			lbContent = bankRanking;
		else if (boardType == LeaderType.GangSize)
			lbContent = gangRanking;
		
		
		// Passing false leaves the tab images unchanged; onClick has already highlighted the
		// selected tab.
		this.resetTabBackgrounds(false);

		// Populate the ranking
		if (lbContent != null)
		{
			// Old rows are removed before the list view is looked up again by id, so switching
			// tabs replaces the rows instead of appending to them.
			if (playersList != null)
			{
				playersList.removeAllViews();
				playersList = null;
			}

			// Get players list view
			playersList = (LinearLayout) this.findViewById(R.id.PlayersList);
			
			// Rows are numbered from 1 in list order, so a three-entry list shows ranks 1, 2 and
			// 3. An empty list leaves the view empty with no alert.
			for (int i = 0; i < lbContent.size(); i++)
			{
				// Create, populate, and add the row
				LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				// Inflated with no parent, so the row's layout parameters are applied when addView
				// attaches it.
				RelativeLayout row = (RelativeLayout) inflater.inflate(
						R.layout.leaderborad_row, null);
				((TextView) row.findViewById(R.id.lblRank)).setText((i + 1) + "");
				((TextView) row.findViewById(R.id.lblRank)).setTypeface(Fonts.regular);
				((TextView) row.findViewById(R.id.txtPlayerName)).setText(lbContent.get(i).getName());
				((TextView) row.findViewById(R.id.txtPlayerName)).setTypeface(Fonts.regular);
				((TextView) row.findViewById(R.id.txtStats)).setText(getStatText(lbContent.get(i), boardType));
				((TextView) row.findViewById(R.id.txtStats)).setTypeface(Fonts.bold);
				playersList.addView(row);
			}
			// Hide Ad banner
			hideAdBanner();
		} else
		{
			// A null cache (never loaded or failed) gets this alert. The old rows stay on screen
			// because they are cleared only on success.
			new AlertDialog.Builder(this)
					.setTitle(this.getString(R.string.dialog_title))
					.setMessage(this.getString(R.string.msg_load_lb_failed))
					.setPositiveButton(this.getString(R.string.txt_ok), null)
					.show();
		}
		
		// Runs in both branches, so the cash, energy, health and stamina figures are refreshed
		// after every render.
		refreshTopBar();
	}

	/**
	 * Hides the ad layout only while the screen is active and AppUtils.defaultValue is at most
	 * AdConfig.getAdLimit(). Exceptions, such as a layout without the ad view, are ignored.
	 */
	private void hideAdBanner()
	{
		try
		{
			if (!exiting && !paused && !stopped && AppUtils.defaultValue<=AdConfig.getAdLimit()) {				
				LinearLayout adLayout = (LinearLayout) findViewById(R.id.AdMob_Layout);		// Find the ad banner
				adLayout.setVisibility(View.GONE); // Hide the banner
			}
		} catch (Exception ex)
		{
			// Ignore
		}
	}
	
	/**
	 * Reads GameState.gang with no null check, so it expects a gang to be present.
	 */
	private void refreshTopBar()
	{
		String total_cash = TextFormatter.formatMoney(GameState.gang.getCash());
		((TextView) findViewById(R.id.txtCash)).setText(total_cash);
		((TextView) findViewById(R.id.txtCurrentEnergy)).setText(GameState.gang.getEnergy() + "");
		((TextView) findViewById(R.id.txtCurrentHealth)).setText(GameState.gang.getHealth() + "");
		((TextView) findViewById(R.id.txtCurrentStamina)).setText(GameState.gang.getStamina() + "");
	}

	/* THREADING METHODS */
	public void startRefresh()
	{
		/**
		 * Method: startRefresh()
		 * Function: Starts UI refresh thread
		 */
		
		if (refreshThread == null)
		{
			// The null check keeps at most one thread from being started through this field.
			// Calling it again while the thread runs does nothing.
			refreshThread = new Thread(new RefreshLoop(this));
			refreshThread.start();
		}
	}
	
	
	public void stopRefresh()
	{
		if (refreshThread != null)
		{
			// interrupt only signals the thread. The field is nulled right away, so a later
			// startRefresh creates a new thread.
			refreshThread.interrupt();
			refreshThread = null;
		}
	}
	
	/* UTILITY METHODS */
	
	@Override
	public void onClick(View v)
	{
		// Each tab logs an analytics event, sets all tabs to unselected, highlights itself and
		// then shows its board. Each stat box opens another screen and closes this one.
		switch(v.getId())
		{
		case R.id.tabLevel:
			HashMap<String, String> tabLevel = new HashMap<String, String>();
			// The "Tabs" value names the tab for the tracking event, for example "JobDone" for the
			// jobs tab.
			tabLevel.put("Tabs", "Level");
	        AppUtils.logEventWithParams(TrackingEvents.leaderboardTabs, tabLevel);
			// The reset must come before the highlight, or the selected tab's image would be
			// overwritten.
			this.resetTabBackgrounds(true);
			this.findViewById(R.id.tabLevel).setBackgroundResource(R.drawable.game_level_sel);
			this.showBoard(LeaderType.GameLevel);
			break;
		case R.id.tabFights:
			HashMap<String, String> tabFights = new HashMap<String, String>();
			tabFights.put("Tabs", "FightsWon");
	        AppUtils.logEventWithParams(TrackingEvents.leaderboardTabs, tabFights);
			this.resetTabBackgrounds(true);
			this.findViewById(R.id.tabFights).setBackgroundResource(R.drawable.fights_won_sel);
			this.showBoard(LeaderType.FightsWon);
			break;
		case R.id.tabJobs:
			HashMap<String, String> tabJobs = new HashMap<String, String>();
			tabJobs.put("Tabs", "JobDone");
	        AppUtils.logEventWithParams(TrackingEvents.leaderboardTabs, tabJobs);
			this.resetTabBackgrounds(true);
			this.findViewById(R.id.tabJobs).setBackgroundResource(R.drawable.jobs_done_sel);
			this.showBoard(LeaderType.JobsDone);
			break;
		case R.id.tabKills:
			HashMap<String, String> tabKills = new HashMap<String, String>();
			tabKills.put("Tabs", "BountyKills");
	        AppUtils.logEventWithParams(TrackingEvents.leaderboardTabs, tabKills);
			this.resetTabBackgrounds(true);
			this.findViewById(R.id.tabKills).setBackgroundResource(R.drawable.bounty_kills_sel);
			this.showBoard(LeaderType.BountyKills);
			break;
		case R.id.tabBalance:
			HashMap<String, String> tabBalance = new HashMap<String, String>();
			tabBalance.put("Tabs", "BankBalance");
	        AppUtils.logEventWithParams(TrackingEvents.leaderboardTabs, tabBalance);
			this.resetTabBackgrounds(true);
			this.findViewById(R.id.tabBalance).setBackgroundResource(R.drawable.bank_balance_sel);
			this.showBoard(LeaderType.BankBalance);
			break;
		case R.id.tabGangSize:
			HashMap<String, String> tabGangSize = new HashMap<String, String>();
			tabGangSize.put("Tabs", "GangSize");
	        AppUtils.logEventWithParams(TrackingEvents.leaderboardTabs, tabGangSize);
			this.resetTabBackgrounds(true);
			this.findViewById(R.id.tabGangSize).setBackgroundResource(R.drawable.gang_size_sel);
			this.showBoard(LeaderType.GangSize);
			break;
		case R.id.btnBack:
			this.finish();
			break;
		case R.id.txtCash:
			startActivity(new Intent(this,Bank.class));
			finish();
			break;
		case R.id.ExperienceBox:
			// Show gang info
			Intent gangInfo = new Intent(this, GangInfoDialog.class);

			// Pass the gang object between activities
			gangInfo.putExtra("gang", GameState.gang);

			// The gang is passed as the "gang" extra, with request code 1901, and this screen
			// closes right after.
			startActivityForResult(gangInfo, 1901);

			finish();
			break;
		// The energy and stamina boxes both open GodfatherNew.
		case R.id.EnergyBox:
			startActivity(new Intent(this,GodfatherNew.class));
			finish();
			break;
		case R.id.HealthBox:
			startActivity(new Intent(this,Doctor.class));
			finish();
			break;
		case R.id.StaminaBox:
			startActivity(new Intent(this,GodfatherNew.class));
			finish();
			break;			
		case R.id.GangBox:
			startActivity(new Intent(this,Recruit.class));
			finish();
			break;
		default:
			break;
		}
	}
	
	
	/* ACTIVITY LIFE CYCLE METHODS */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		/**
		 * Method: onCreate()
		 * Function: runs things upon entering the activity
		 */
		
		try
		{
			super.onCreate(savedInstanceState);	// Call the base class	
			// The layout comes from LayoutProvider instead of a fixed resource.
			setContentView(LayoutProvider.getInstance().getLeaderBoardLayout());	// Set the layout
			
			// Set the background layout parameters
			try
			{
				((RelativeLayout)findViewById(R.id.BG_Screen_LBoard)).setLayoutParams(AppUtils.getScreenLayoutParams(this));
			}
			catch(Exception ex)
			{
				// Exit if the background layout can't be set
				this.finish(); 
			}
			
			// Apply Typefaces
			applyTypefaces();
	        
			// Button action listeners
			this.findViewById(R.id.btnBack).setOnClickListener(this);

			// Time labels
			cashTimeView = (TextView)findViewById(R.id.txtCashTime);
			energyTimeView = (TextView) findViewById(R.id.txtEnergyTime);
			healthTimeView = (TextView) findViewById(R.id.txtHealthTime);
			staminaTimeView = (TextView) findViewById(R.id.txtStaminaTime);
			
			// Without a gang the screen goes to StartGame. Otherwise it starts the refresh thread,
			// fills the stats, binds the listeners, and opens the game-level board, with no tab
			// highlighted by this code.
			if (GameState.gang == null) goToStartGame();
			else // Game state info available
			{ 
				// Start the refresh loop
				startRefresh();

				// Update views
				updateStatsViews();

				// Bind click listeners
				bindClickListeners();

				// Show game levels leader board
				this.showBoard(LeaderType.GameLevel);
			}
		} 
		catch (Exception e)
		{
			// Any failure during setup is logged and shown as the leaderboard load-failure alert.
			Log.e(this.getString(R.string.tag_exception_oncreate),
					"ERROR IN LeaderBoard: " + e.toString());
			AppUtils.showAlertDialog(this, this.getString(R.string.msg_load_lb_failed));
		}
	}
	
	
	/**
	 * Recycles the view tree under the root layout before the base teardown.
	 */
	@Override
	public void onDestroy()
	{
		/**
		 * Method: onDestroy()
		 * Function: Runs cleanup code on exit
		 */
		
		AppUtils.recycleView(findViewById(R.id.Root_LBoard));
		
		// Only a hint to the runtime, called after the views are recycled.
		System.gc();
		super.onDestroy();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The back key sets stopped and exiting before finish, so hideAdBanner stops acting while
		// the screen closes. The event is still passed on to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			try 
			{
				// Any failure here, including a timer that was never assigned, is ignored. The
				// field is nulled afterwards.
				refreshTimer.cancel();
			}
			catch (Exception e)
			{
			}
			refreshTimer = null;
			stopped = true;
			exiting = true;
			finish();				
		}
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	public void onPause()
	{
		/**
		 * Method: onPause() 
		 * Function: runs cleanup code on pause
		 */
		stopRefresh();
		// The paused flag tells onResume to restart the refresh and reload the stats.
		paused = true;
		super.onPause();
	}

	
	@Override
	public void onRestart()
	{
		/**
		 * Method: onRestart() 
		 * Function: runs things if the activity has been stopped
		 */
		if (stopped) {
			// Stats are reloaded only when onStop ran or the back key set stopped; the flag is
			// then cleared.
			updateStatsViews();
			stopped = false;
		}
		super.onRestart();
	}

	
	@Override
	public void onResume()
	{
		/**
		 * Method: onResume() 
		 * Function: runs things if the activity has been paused
		 */
		if (paused)
		{
			// A launcher package found only after a pause sends the user to ReportErr. Otherwise
			// the refresh thread and stats resume.
			String packageName = AppUtils.findLauncherPackage(this);
			
			// Both null and empty mean no package was found.
			if(packageName != null && !packageName.equals(""))
			{
				reportError(packageName);
				stopped = false;
			}
			else
			{
				// The first onResume after onCreate skips this, because paused starts false and
				// onCreate has already started the refresh.
				startRefresh();
				updateStatsViews();			
			}
			paused = false;
		}
		super.onResume();
	}

	
	@Override
	public void onStop() {
		/**
		 * Method: onStop() 
		 * Function: Runs cleanup code on stop (exiting)
		 */
		stopped = true;
		// Marks the screen as stopped so that onRestart reloads the stats and hideAdBanner stays
		// inactive.
		super.onStop();
	}
	
}
