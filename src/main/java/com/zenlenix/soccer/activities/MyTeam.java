/*
 * Runs the squad screen: it shows the gang's stats bar, loads the squad into a lineup, and lets
 * the user swap players slot by slot before saving the changes to the server in one request.
 * Tapping a slot either opens the details panel or, for an empty slot, launches the Players picker
 * (request 5001), whose result goes to transferPlayer. transferPlayer edits squadByPosition in
 * place, records buys and sells in two tracker lists, and adjusts a local budget. validateAndSave
 * checks these pending changes and builds the update XML. A one-second Timer is stopped on pause
 * and stop and restarted on resume or restart.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.model.Player;
import com.geniteam.roleplayinggame.model.Position;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.ButtonStyler;
import com.zenlenix.soccer.preferences.ScreenSize;
import com.zenlenix.soccer.views.LineupView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * My team screen
 */
public class MyTeam extends RPGParentActivity implements View.OnClickListener{
	
	/**
	 * Last tapped lineup slot. Its view id is 1001 to 1011, and id minus 1000 gives the slot
	 * number. Child 0 is the shirt image and child 1 is the name label.
	 */
	private LinearLayout selectedSlot;
	/**
	 * Player stored as the tag of the tapped slot. Null means the slot was empty, so the next pick
	 * fills it instead of replacing someone.
	 */
	private Player selectedPlayer;
	/**
	 * Null whenever the timer is stopped. onResume and onRestart test for null to decide whether
	 * to start a new one.
	 */
	private Timer updateTimer;
	private ProgressBar levelProgressBar;
	/**
	 * Squad lists keyed "goalKeepers", "defenders", "midfielders" and "forwards". updateTotals,
	 * displaySquad and validateAndSave read all four keys, and transferPlayer changes them in
	 * place.
	 */
	private HashMap<String, List<Player>> squadByPosition;
	/**
	 * Adopted from the first picker result that carries one, then handed back to the picker each
	 * time it opens. Later results never replace it.
	 */
	private HashMap<String, List<Player>> allPlayers = null;
	private TextView cashTimeText;
	private TextView energyTimeText;
	private TextView healthTimeText;
	private TextView staminaTimeText;
	/**
	 * Salary sum of the whole squad as last recomputed by updateTotals. The picker's available
	 * income and the salary check in validateAndSave both use it.
	 */
	private double totalSalaries = 0;
	/**
	 * Set in onCreate from the gang's cash, once GameState.gang is known not to be null.
	 */
	private double budget;
	/**
	 * Players added since the last load or successful save. This stays null until displaySquad has
	 * shown a loaded squad.
	 */
	List<Player> boughtPlayers;
	/**
	 * Players removed from the squad that were not themselves bought during this session.
	 */
	List<Player> soldPlayers;
	/**
	 * Parsed server reply written by sendTeamUpdate and read by showUpdateResult. It is empty when
	 * the request or the parse failed.
	 */
	private String updateResponse;
	/**
	 * Maps an image URL to the slot ImageView waiting for that image.
	 */
	private HashMap<String, ImageView> pendingImages;
	/**
	 * Queue of image URLs. applyPendingImage takes them from the front.
	 */
	List<String> pendingImageUrls;
	HashMap<String, Drawable> pendingDrawables;
	/**
	 * Shared by the squad load and the team update. displaySquad and showUpdateResult dismiss it.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Set in onPause, so onResume runs its checks only when it follows a pause.
	 */
	boolean pausedFlag = false;
	/**
	 * Set in onStop. onRestart restarts the timer only when it is set.
	 */
	boolean returnedFlag = false;
	boolean exitingFlag = false;
	
	final Handler uiHandler = new Handler();
	final Handler timerHandler = new Handler();
	final Runnable refreshTask = new RefreshRunnable(this);
	final Runnable timeLabelsTask = new TimeLabelsRunnable(this);
	final Runnable statsTask = new StatsRunnable(this);
	final Runnable energyLabelsTask = new EnergyLabelsRunnable(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any exception in setup is logged and shown as a message dialog instead of crashing the
		// screen.
		try
        {
			super.onCreate(savedInstanceState);

	        setContentView(LayoutProvider.getInstance().getMyTeamLayout());
			try	{
	      		((RelativeLayout) findViewById(R.id.BG_Screen_MyTeam)).setLayoutParams(AppUtils.getScreenLayoutParams(this));
	    	}	catch (Exception ex) {
	    		// finish() only schedules the close, so the remaining setup below still runs after
	    		// this.
	    		finish();
	    	}
	      
			// applyFonts also creates the pending-image maps, so it has to run before any slot
			// image can be loaded.
			applyFonts();
			bindClickListeners();
			ActivityRefs.myTeamActivity = this;

	  cashTimeText = (TextView) findViewById(R.id.txtCashTime);
	  energyTimeText = (TextView) findViewById(R.id.txtEnergyTime);
	  healthTimeText = (TextView) findViewById(R.id.txtHealthTime);
	  staminaTimeText = (TextView) findViewById(R.id.txtStaminaTime);
	  
        // Without a loaded gang there is nothing to show, so control goes back to the start
        // screen.
        if(GameState.gang == null)	{                   		  	 
        	goToStartGame();
        }	else {
        	 // The budget starts at current cash. Transfers change only this local copy until a
        	 // successful update resets it from the gang again.
        	 budget = GameState.gang.getCash();
        	 startTimer();
     		 refreshStats();
     		   
     	// Stays on screen until displaySquad dismisses it after the squad load.
     	progressDialog = new ProgressDialog(this);
     	progressDialog.setMessage(this.getString(R.string.msg_load_team) + "...");
     	progressDialog.setIndeterminate(true);
     	progressDialog.show();
     	
			// The squad load runs on its own thread so the UI stays responsive while the dialog is
			// showing.
			Thread teamLoadThread = new TeamLoadThread(this);
			teamLoadThread.start();
        }
      }
      catch (Exception ex)
      {
        Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN Weapons: " + ex.toString());
        
        // Display the error dialog
        AppUtils.showMessageDialog(this, getString(R.string.msg_load_weapons_failed));
      }
	}

	/**
	 * Applies typefaces and button styles, sizes the stats boxes to the screen width, and creates
	 * the pending-image collections.
	 */
	private void applyFonts()
	{		
		 ((TextView) findViewById(R.id.txtCash)).setTypeface(Fonts.boldFont);
	     ((TextView) findViewById(R.id.txtCashTime)).setTypeface(Fonts.regularFont);
	     
	     ((TextView) findViewById(R.id.labelExperience)).setTypeface(Fonts.regularFont);
	     ((TextView) findViewById(R.id.labelLevel)).setTypeface(Fonts.regularFont);	     
	     ((TextView) findViewById(R.id.txtLevel)).setTypeface(Fonts.boldFont);
	     
	     ((TextView) findViewById(R.id.txtCurrentEnergy)).setTypeface(Fonts.boldFont);
	     ((TextView) findViewById(R.id.txtCurrentHealth)).setTypeface(Fonts.boldFont);
	     ((TextView) findViewById(R.id.txtCurrentStamina)).setTypeface(Fonts.boldFont);
	     
	     ((TextView) findViewById(R.id.txtGangSize)).setTypeface(Fonts.boldFont);
	     
	     ((TextView) findViewById(R.id.txtMaxEnergy)).setTypeface(Fonts.boldFont);
	     ((TextView) findViewById(R.id.txtMaxHealth)).setTypeface(Fonts.boldFont);
	     ((TextView) findViewById(R.id.txtMaxStamina)).setTypeface(Fonts.boldFont);
	     
	     ((TextView) findViewById(R.id.txtEnergyTime)).setTypeface(Fonts.regularFont);
	     ((TextView) findViewById(R.id.txtHealthTime)).setTypeface(Fonts.regularFont);
	     ((TextView) findViewById(R.id.txtStaminaTime)).setTypeface(Fonts.regularFont);
	     
	     ((TextView) findViewById(R.id.labelGang)).setTypeface(Fonts.regularFont);	     
	     ((TextView) findViewById(R.id.labelMyTeam)).setTypeface(Fonts.boldFont);
	     
	     ((ProgressBar) findViewById(R.id.levelProgress)).setProgressDrawable(ActivityRefs.levelProgressDrawable);
	     
	     ((TextView) findViewById(R.id.txtExpPoints)).setTypeface(Fonts.boldFont);
		 
		 ((TextView) findViewById(R.id.lblAvailableBudget)).setTypeface(Fonts.regularFont);
		 ((TextView) findViewById(R.id.lblTotalIncome)).setTypeface(Fonts.regularFont);
		 ((TextView) findViewById(R.id.lblTotalSalaries)).setTypeface(Fonts.regularFont);
		 
		 ((TextView) findViewById(R.id.txtAvailableBudget)).setTypeface(Fonts.regularFont);
		 ((TextView) findViewById(R.id.txtTotalIncome)).setTypeface(Fonts.regularFont);
		 ((TextView) findViewById(R.id.txtTotalSalaries)).setTypeface(Fonts.regularFont);
		 
		 ((TextView) findViewById(R.id.txtTeamAttack)).setTypeface(Fonts.regularFont);
		 ((TextView) findViewById(R.id.txtTeamDefense)).setTypeface(Fonts.regularFont);
		 
		 ((TextView) findViewById(R.id.txtPlayerName)).setTypeface(Fonts.regularFont);
		 ((TextView) findViewById(R.id.txtClubName)).setTypeface(Fonts.regularFont);
		 ((TextView) findViewById(R.id.txtPlayerRole)).setTypeface(Fonts.regularFont);
		 ((TextView) findViewById(R.id.lblPlayerCost)).setTypeface(Fonts.regularFont);
		 ((TextView) findViewById(R.id.txtPlayerCost)).setTypeface(Fonts.regularFont);
		 ((TextView) findViewById(R.id.lblPlayerSalary)).setTypeface(Fonts.regularFont);
		 ((TextView) findViewById(R.id.txtPlayerSalary)).setTypeface(Fonts.regularFont);
		 ((TextView) findViewById(R.id.lblPlayerAttack)).setTypeface(Fonts.regularFont);
		 ((TextView) findViewById(R.id.txtPlayerAttack)).setTypeface(Fonts.regularFont);
		 ((TextView) findViewById(R.id.lblPlayerDefense)).setTypeface(Fonts.regularFont);
		 ((TextView) findViewById(R.id.txtPlayerDefense)).setTypeface(Fonts.regularFont);
		 ((TextView) findViewById(R.id.lblPlayerRating)).setTypeface(Fonts.regularFont);
		 ((TextView) findViewById(R.id.txtPlayerRating)).setTypeface(Fonts.regularFont);
		 	     
		 // Style buttons
		 ButtonStyler.applyDefaultStyle((Button) findViewById(R.id.btnUpdateTeam));
		 ButtonStyler.applyDefaultStyle((Button) findViewById(R.id.btnReplace));
		 ButtonStyler.applyStyleWithColor((Button) findViewById(R.id.btnClose), Color.WHITE);		 
		 
		 // Adjust sub-boxes in top stats table
		 
		 findViewById(R.id.EnergyBox).setLayoutParams(new LinearLayout.LayoutParams(ScreenSize.screenWidth / 4, AppUtils.dpToPixels(38, this)));
		 findViewById(R.id.HealthBox).setLayoutParams(new LinearLayout.LayoutParams(ScreenSize.screenWidth / 4, AppUtils.dpToPixels(38, this)));
		 findViewById(R.id.StaminaBox).setLayoutParams(new LinearLayout.LayoutParams(ScreenSize.screenWidth / 4, AppUtils.dpToPixels(38, this)));
		 // Each of the first three boxes gets a quarter of the width, and the gang box takes what
		 // is left, so rounding loss lands there. For a width of 1081, each box is 270 and the
		 // gang box is 1081 - 810 = 271.
		 findViewById(R.id.GangBox).setLayoutParams(new LinearLayout.LayoutParams(ScreenSize.screenWidth - (ScreenSize.screenWidth / 4) * 3, AppUtils.dpToPixels(38, this)));	
		
		 pendingDrawables = new HashMap<String, Drawable>();
		 pendingImages = new HashMap<String, ImageView>();
		 pendingImageUrls = new ArrayList<String>();
	}
	
	/**
	 * The details overlay also gets this listener, so taps on it reach onClick's no-op branch
	 * instead of passing through to the slots underneath.
	 */
	private void bindClickListeners()
    {
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.PlayerDetailsView).setOnClickListener(this);
		findViewById(R.id.btnClose).setOnClickListener(this);
		findViewById(R.id.btnReplace).setOnClickListener(this);
		findViewById(R.id.btnUpdateTeam).setOnClickListener(this);
		findViewById(R.id.txtCash).setOnClickListener(this);	
		findViewById(R.id.ExperienceBox).setOnClickListener(this);
		findViewById(R.id.EnergyBox).setOnClickListener(this);
		findViewById(R.id.HealthBox).setOnClickListener(this);
		findViewById(R.id.StaminaBox).setOnClickListener(this);
		findViewById(R.id.GangBox).setOnClickListener(this);
    }
	
	/**
	 * Fills the stats bar from GameState.gang. Any exception shows the load-failure dialog.
	 */
	private void refreshStats() {
		try	{ 		
			if(GameState.gang == null) {
				goToStartGame();
			}	else {
				String moneyText = TextFormatter.formatMoney(GameState.gang.getCash());
				
				// Set labels
				((TextView) findViewById(R.id.txtCash)).setText(moneyText);
				
				((TextView) findViewById(R.id.txtLevel)).setText("0");
				((TextView) findViewById(R.id.txtCurrentEnergy)).setText(String.valueOf(GameState.gang.getEnergy()));
				((TextView) findViewById(R.id.txtMaxEnergy)).setText("/" + GameState.gang.getMaxEnergy());
				((TextView) findViewById(R.id.txtCurrentHealth)).setText(String.valueOf(GameState.gang.getHealth()));
				((TextView) findViewById(R.id.txtMaxHealth)).setText("/" + GameState.gang.getMaxHealth());
				((TextView) findViewById(R.id.txtCurrentStamina)).setText(String.valueOf(GameState.gang.getStamina()));
				((TextView) findViewById(R.id.txtMaxStamina)).setText("/" + GameState.gang.getMaxStamina());
				((TextView) findViewById(R.id.txtGangSize)).setText(String.valueOf(GameState.gang.getGangSize()));
				((TextView) findViewById(R.id.txtLevel)).setText(String.valueOf(GameState.gang.getLevel()));
				// Shows the local budget rather than gang cash, so the cost of pending transfers
				// is visible. The replace call adds a space after every dollar sign.
				String budgetText = TextFormatter.formatMoney(budget);
				((TextView) findViewById(R.id.txtAvailableBudget)).setText(budgetText.replace("$", "$ "));
				
				// The income label shows net income, which is total income minus total expenses.
				String totalIncomeText = TextFormatter.formatMoney(GameState.gang.getTotalIncome() - GameState.gang.getTotalExpenses());
				((TextView) findViewById(R.id.txtTotalIncome)).setText(totalIncomeText.replace("$", "$ "));
				
				// The label turns red when total income is zero or less. Nothing here sets it back
				// to another colour.
				if(GameState.gang.getTotalIncome() <= 0) {
					((TextView) findViewById(R.id.lblTotalIncome)).setTextColor(Color.RED);
				}
				
				levelProgressBar = (ProgressBar) findViewById(R.id.levelProgress);
				levelProgressBar.setMax(GameState.gang.getMaxExperience());
				levelProgressBar.setProgress(GameState.gang.getExperience());
				((TextView) findViewById(R.id.txtExpPoints)).setText("(" + GameState.gang.getExperience() + "/" + GameState.gang.getMaxExperience() + ")");
			}
		} catch (Exception ex) {
			AppUtils.showMessageDialog(this, this.getString(R.string.msg_load_failure));
		}
	}
	
	/**
	 * Simple method to initiate the refresh timer.
	 */
	private void startTimer() {
	// Fires at once and then every 1000 ms on the Timer's own thread.
	updateTimer = new Timer();
	updateTimer.scheduleAtFixedRate(new RefreshTimerTask(this), 0, 1000);
	}
	
	/**
	 * Refreshes the time label values.
	 */
	final void updateTimeLabels() {
		// getTimeLabels is indexed in order: cash, energy, health, stamina. Any failure, such as a
		// short array or missing views, leaves the labels as they were.
		try {        	
    		String[] labels = TextFormatter.getTimeLabels();
    		
    		cashTimeText.setText(labels[0]);
    		energyTimeText.setText(labels[1]);
    		healthTimeText.setText(labels[2]);
    		staminaTimeText.setText(labels[3]);
        	} catch (Exception ex) {}
	}
	
	/**
	 * Updates only the current energy, health and stamina values. Indexes 0 to 2 follow that
	 * order.
	 */
	final void updateEnergyLabels() {
		try {         	
    		int[] stats = TextFormatter.getCurrentStats();    		
    		((TextView) findViewById(R.id.txtCurrentEnergy)).setText(String.valueOf(stats[0]));
    		((TextView) findViewById(R.id.txtCurrentHealth)).setText(String.valueOf(stats[1]));
    		((TextView) findViewById(R.id.txtCurrentStamina)).setText(String.valueOf(stats[2]));
        	} catch (Exception exception) {}
	}
	
	
	/**
	 * Requests the gang's team from the server and parses it into squadByPosition.
	 */
	final void fetchSquad() 
	{		
		String responseBody = "";
		try	{   		
			HashMap<String, String> paramsToPost = new HashMap<String, String>();
	    	paramsToPost.put("gangId", new StringBuilder(String.valueOf(GameState.gang.getGangId())).toString());
			// On a ServerException, responseBody stays "". Parsing is then skipped and
			// squadByPosition keeps its old value, which is null on first load, so displaySquad
			// shows the failure text.
			responseBody = ServerApi.request("getGangTeam.aspx", paramsToPost);
		}	catch (ServerException sex) {
			
		}	
  	
	if(!responseBody.equals("")) {
	try {
	 squadByPosition = ResponseParser.parseSquad(responseBody, true);
	}   catch (ServerException sex) {}
}
	}
	
	/**
	 * Flattens the four position lists, then sums salary, attack and defense. All four keys must
	 * map to a list. For example, salaries 100 and 250 with attack 30 and 40 give totalSalaries
	 * 350 and team attack 70.
	 */
	private void updateTotals()
	{
		totalSalaries = 0.0;
		
		List<Player> squad = new ArrayList<Player>();
		squad.addAll(squadByPosition.get("goalKeepers"));
		squad.addAll(squadByPosition.get("defenders"));
		squad.addAll(squadByPosition.get("midfielders"));
		squad.addAll(squadByPosition.get("forwards"));
		
		// Attack and defense are added up as long values.
		long teamAttack = 0;
		long teamDefense = 0;
		
		// Iterate through the squad to calculate salaries, attack and defense
		for(int j = 0; j < squad.size(); j++)
		{
			totalSalaries += squad.get(j).getSalary();
			teamAttack += squad.get(j).getAttack();
			teamDefense += squad.get(j).getDefense();
		}
		
		double totalIncome = 0;
		// This is the same net figure as in refreshStats, written again here because transfers do
		// not change it.
		totalIncome = GameState.gang.getTotalIncome() - GameState.gang.getTotalExpenses();	
		
		String totalSalariesText = TextFormatter.formatMoney(this.totalSalaries);
		String totalIncomeText = TextFormatter.formatMoney(totalIncome);
		
		
		// Set labels
		((TextView) findViewById(R.id.txtTotalSalaries)).setText(totalSalariesText.replace("$", "$ "));
		((TextView) findViewById(R.id.txtTotalIncome)).setText(totalIncomeText.replace("$", "$ "));
		((TextView) findViewById(R.id.txtTeamAttack)).setText(String.valueOf(teamAttack));
		((TextView) findViewById(R.id.txtTeamDefense)).setText(String.valueOf(teamDefense));
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Handles a player chosen in the picker started by openPlayerPicker. In this branch the
		// result Intent must carry extras.
		if((resultCode == RESULT_OK) && (requestCode == 5001))
		{															
			((Button) findViewById(R.id.btnUpdateTeam)).setBackgroundResource(R.drawable.green_button_up);
	
			Bundle bundle = data.getExtras();
			Player newPlayer = (Player) bundle.getSerializable("newPlayer");
			// The picker's full player map is kept only when none is held yet, so later picks
			// reuse the first one.
			HashMap<String, List<Player>> incomingPlayers = (HashMap<String, List<Player>>) bundle.get("allPlayers");
			if(this.allPlayers == null)
			{
				if(incomingPlayers != null) {
					this.allPlayers = incomingPlayers;
				}
			}
			
			
			this.transferPlayer(newPlayer);
		}
		else if((resultCode == RESULT_CANCELED) && (requestCode == 5001))
		{
			// A cancelled result can arrive without data, so reading its extras is guarded and
			// failures are ignored.
			try
			{
				Bundle bundle = data.getExtras();
				HashMap<String, List<Player>> incomingPlayers = (HashMap<String, List<Player>>) bundle.get("allPlayers");
				if(this.allPlayers == null)
				{
					if(incomingPlayers != null) {
						this.allPlayers = incomingPlayers;
					}
				}
			}
			catch(Exception ex)
			{
				
			}
		}
	}
	
	/**
	 * Maps a slot view id to its position. After subtracting 1000, slot 1 is keeper, 2 to 5 are
	 * defenders, 6 to 8 are midfielders and 9 to 11 are forwards. For example, 1007 gives 7, which
	 * is MID_FIELDER. Any other id gives null.
	 */
	private Position positionForCode(int code) {
		Position position = null;
		int numericCode = code - 1000;
		if(numericCode == 1)
		{
			position = Position.GOAL_KEEPER;
		}
		else if((numericCode >= 2) && (numericCode <= 5))
		{
			position = Position.DEFENDER;
		}
		else if((numericCode >= 6) && (numericCode <= 8))
		{
			position = Position.MID_FIELDER;
		}
		else if((numericCode >= 9) && (numericCode <= 11))
		{
			position = Position.FORWARD;
		}
		
		return position;
	}
	
	/**
	 * Validates the picked player, updates the tracker lists and the in-memory squad, refreshes
	 * the slot view, then recomputes totals and the budget.
	 */
	private void transferPlayer(Player newPlayer) {
		
		List<Player> affectedList = null;
		// First do some validation
		String errorMessage = "";
		
		// Replacing someone requires the same position and a different player id.
		if(selectedPlayer != null)
		{
			if(selectedPlayer.getPosition() != newPlayer.getPosition())
			{
				errorMessage = this.getString(R.string.msg_transfer_err_position, selectedPlayer.getName());
			}
			else if(selectedPlayer.getId() == newPlayer.getId())
			{
				errorMessage = this.getString(R.string.msg_transfer_err_self);
			}
		}
		// This check runs even when an earlier check already set a message, so its message wins.
		// isInSquad returns true when no squad is loaded, so every pick is rejected then.
		if(this.isInSquad(newPlayer.getId(), newPlayer.getPosition()))
		{
			errorMessage = this.getString(R.string.msg_transfer_err_insquad);
		}
		
		if(!errorMessage.equals(""))
		{
			// Display an error message
			new AlertDialog.Builder(this)
			.setTitle(this.getString(R.string.dialog_title))
			.setMessage(errorMessage)
			.setPositiveButton(this.getString(R.string.txt_ok), null)
			.show();
			return;
		}
		
		// Keep a list of bought players and add them here
		if(selectedPlayer != null)
		{
			// If the outgoing player was bought this session, removing it from boughtPlayers
			// cancels that buy and no sell is recorded. For example, replacing server player A
			// with B gives sold [A] and bought [B]. Then replacing B with C gives sold [A] and
			// bought [C].
			if(!this.boughtPlayers.remove(selectedPlayer))
			{
				this.soldPlayers.add(selectedPlayer);
			}
		}			
		this.boughtPlayers.add(newPlayer);
		
		// Try to a slot from another player
		if(selectedPlayer != null)
		{
			// From a previous player
			newPlayer.setSlot(selectedPlayer.getSlot());
		}
		else
		{
			// From an empty slot position
			newPlayer.setSlot(selectedSlot.getId() - 1000);
		}
		
		// Try to update the localized squad info stored in memory
		switch(newPlayer.getPosition())
		{
			case GOAL_KEEPER:
			{
				affectedList = squadByPosition.get("goalKeepers");
				break;
			}
			case DEFENDER:
			{
				affectedList = squadByPosition.get("defenders");
				break;
			}
			case MID_FIELDER:
			{
				affectedList = squadByPosition.get("midfielders");
				break;
			}
			case FORWARD:
			{
				affectedList = squadByPosition.get("forwards");
				break;
			}
			default:
			{
				affectedList = null;
				break;
			}
		}
		// List.remove uses equals to find the outgoing player in the position list.
		if(selectedPlayer != null)
		{
			affectedList.remove(selectedPlayer);
		}
		affectedList.add(newPlayer);
		
		// Any failure while updating the slot view is swallowed, and the totals and budget below
		// are still updated.
		try
		{
			// Try to update player images
			// 1) Set data
			selectedSlot.setTag(newPlayer);
			
			// 2) Update player name label
			TextView label = (TextView) selectedSlot.getChildAt(1);
			label.setText(newPlayer.getName());
			// The name background is set only when filling an empty slot. An occupied slot already
			// has it.
			if(selectedPlayer == null)
			{
				label.setBackgroundResource(R.drawable.player_name_bg);
			}
			
			// 3) Skip replacing the image if the team remains the same
			if((selectedPlayer != null) && (selectedPlayer.getClubName().equals(newPlayer.getClubName())))
			{
				// ... all done
			}
			else
			{
				// 4) Update team image
				ImageView teamImage = (ImageView) selectedSlot.getChildAt(0);		
				teamImage.setBackgroundResource(R.drawable.player_shirt);
				String teamLogoUrl = newPlayer.getImageUrl();
				// Keyed by image URL. A second slot waiting on the same URL replaces the first
				// entry in this map.
				pendingImages.put(teamLogoUrl, (ImageView) selectedSlot.getChildAt(0));
				Thread imageLoadThread = new ImageLoadThread(this, teamLogoUrl);
				imageLoadThread.start();
			}
		}
		catch(Exception ex)
		{
			// TODO: Log this
		}
		
		// Now update salaries and budget
		this.updateTotals();

		// Add back the money from old player to budget
		if(selectedPlayer != null)
		{
			// The outgoing player's cost is refunded before the new cost is charged. For example,
			// a budget of 1000, an old cost of 300 and a new cost of 500 give 1000 + 300 - 500 =
			// 800. The budget can go negative here, and validateAndSave rejects that case.
			budget += selectedPlayer.getTransferCost();
		}
		
		// Reduce the budget
		budget -= newPlayer.getTransferCost();
		
		// Update the available budget label
		String budgetText = TextFormatter.formatMoney(budget);
		((TextView) findViewById(R.id.txtAvailableBudget)).setText(budgetText.replace("$", "$ "));
	}
	@Override
	public void onClick(View view) {
		// Every exception raised while handling a click is swallowed.
		try {
	if(view.getId() == R.id.btnBack) {
      		navigateAway(NavTarget.BACK);
      	}	else if(view.getId() == R.id.PlayerDetailsView) {
      		// Do nothing
      	}	else if(view.getId() == R.id.btnClose) {
      		this.showPlayerDetails(false);
      	}	else if(view.getId() == R.id.btnReplace) {
      		openPlayerPicker();
      	}	else if(view.getId() == R.id.btnUpdateTeam) {
           	this.validateAndSave();  	 		
      	}	else if((view.getId() >= 1001) && (view.getId() <= 1011)) {
            this.selectedSlot = (LinearLayout) view;
            // The slot's shirt drawable is kept globally so the details panel can show the same
            // shirt.
            ActivityRefs.playerShirtDrawable = ((ImageView) this.selectedSlot.getChildAt(0)).getBackground();
			selectedPlayer = (Player)view.getTag();

			if(selectedPlayer == null)	{
				this.openPlayerPicker();
			}	else {				
				this.showPlayerDetails(true);
			}
      	} 	else if(view.getId() == R.id.txtCash)	{           		
      		navigateAway(NavTarget.BANK);
      	}	else if(view.getId() == R.id.EnergyBox) {
      		// Energy and stamina boxes lead to the same screen.
      		navigateAway(NavTarget.GODFATHER);
      	}	else if(view.getId() == R.id.StaminaBox) {
      		navigateAway(NavTarget.GODFATHER);
      	}	else if(view.getId() == R.id.HealthBox) {
      		navigateAway(NavTarget.DOCTOR);
      	}	else if(view.getId() == R.id.GangBox) {
      		navigateAway(NavTarget.RECRUIT);
      	}	else if(view.getId() == R.id.ExperienceBox) {
      		navigateAway(NavTarget.GANG_INFO);  
      	}
    }	catch (Exception ex){}
	}	
	
	
	/**
	 * With pending buys or sells, the user chooses save or discard through the two listeners,
	 * which get the target. Without them, the target screen is started and this one finishes. BACK
	 * starts nothing and only finishes.
	 */
	void navigateAway(Byte navTarget){
		int totalChanges = 0;
  	  	if(boughtPlayers != null) {
  	  		totalChanges += boughtPlayers.size();
  	  	}
  	  	
  	  	if(soldPlayers != null) {
  	  		totalChanges += soldPlayers.size();
  	  	}
      	
      	if(totalChanges > 0) {      		
      	new AlertDialog.Builder(MyTeam.this)
			.setTitle(this.getString(R.string.dialog_title))
			.setMessage(this.getString(R.string.msg_discard_changes))
			.setPositiveButton(this.getString(R.string.txt_save), new SaveChangesListener(this, navTarget))
			.setNegativeButton(this.getString(R.string.txt_discard), new DiscardChangesListener(this, navTarget))
			.show();      		
      	}	else 	{
      		Intent intent = null;
      		if(navTarget == NavTarget.BANK) {
      			intent = new Intent(MyTeam.this, Bank.class);
      			startActivity(intent);
      		}	else	if(navTarget == NavTarget.GODFATHER) {
      			intent = new Intent(MyTeam.this, GodfatherNew.class);
      			startActivity(intent);
      		}	else	if(navTarget == NavTarget.GANG_INFO) {
      			intent = new Intent(MyTeam.this, GangInfoDialog.class);
      			intent.putExtra("gang", GameState.gang);
      			this.startActivityForResult(intent, 1901);
      		}	else	if(navTarget == NavTarget.RECRUIT) {
      			intent = new Intent(MyTeam.this, Recruit.class);
      			startActivity(intent);
      		}	else	if(navTarget == NavTarget.DOCTOR) {
      			intent = new Intent(MyTeam.this, Doctor.class);
      			startActivity(intent);
      		}
      		
      		MyTeam.this.finish();
      	}  
	}
	
	
	/**
	 * Fills and shows the details overlay for selectedPlayer, or hides it when show is false.
	 */
	private void showPlayerDetails(boolean show) {
		if(show)
		{
			// Insert data for the player
			((TextView) findViewById(R.id.txtPlayerName)).setText(selectedPlayer.getName());
			((TextView) findViewById(R.id.txtClubName)).setText(selectedPlayer.getClubName());
			String costText = TextFormatter.formatMoney(selectedPlayer.getTransferCost());
			// Players with a nonzero RP cost show that cost in RP instead of money.
			if(selectedPlayer.getRpCost() == 0) {
				((TextView) findViewById(R.id.txtPlayerCost)).setText(costText.replace("$", "$ "));
			}	else {
				((TextView) findViewById(R.id.txtPlayerCost)).setText(selectedPlayer.getRpCost() + " RP");
			}			
			String salaryText = TextFormatter.formatMoney(selectedPlayer.getSalary());
			((TextView) findViewById(R.id.txtPlayerSalary)).setText(salaryText.replace("$", "$ "));
			((TextView) findViewById(R.id.txtPlayerAttack)).setText(String.valueOf(selectedPlayer.getAttack()));
			((TextView) findViewById(R.id.txtPlayerDefense)).setText(String.valueOf(selectedPlayer.getDefense()));
			((TextView) findViewById(R.id.txtPlayerRating)).setText(String.valueOf(selectedPlayer.getRating()));
			
			String roleText = "";
			// Positions other than the four listed leave the role text empty.
			switch(selectedPlayer.getPosition()) {
				case  GOAL_KEEPER: 
					roleText = this.getString(R.string.txt_goalkeeper); 
					break;
				case DEFENDER: 
					roleText = this.getString(R.string.txt_defender); 
					break;
				case MID_FIELDER: 
					roleText = this.getString(R.string.txt_midfielder); 
					break;
				case FORWARD: 
					roleText = this.getString(R.string.txt_forward); 
					break;
			}        	
			((TextView) findViewById(R.id.txtPlayerRole)).setText(roleText);
			if(ActivityRefs.playerShirtDrawable != null) {
				((ImageView) findViewById(R.id.imgPlayerShirt)).setBackgroundDrawable(ActivityRefs.playerShirtDrawable);
			}
			findViewById(R.id.PlayerDetailsView).setVisibility(View.VISIBLE);        	
		}	else {
				findViewById(R.id.PlayerDetailsView).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Launches the Players picker with the slot's position, the player being replaced (id 0 and
	 * salary 0 for an empty slot), budgets and squads. The result returns through onActivityResult
	 * under request code 5001.
	 */
	private void openPlayerPicker() {		
		Intent intent = new Intent(this, Players.class);
		
		// Income left for new salaries. For example, income 5000, expenses 1000 and current
		// salaries 3000 leave 1000.
		double totalAvailableIncome = GameState.gang.getTotalIncome() - GameState.gang.getTotalExpenses() - totalSalaries;
		
		Position playerType;
		long playerIdToReplace;
		double playerSalaryToReplace;
		double playerTransferCost = 0;
		
		if(selectedPlayer == null) {
			playerType = positionForCode(selectedSlot.getId());
			playerIdToReplace = 0;
			playerSalaryToReplace = 0;
		}	else {
			playerType = selectedPlayer.getPosition();
			playerIdToReplace = selectedPlayer.getId();
			playerSalaryToReplace = selectedPlayer.getSalary();
			playerTransferCost = selectedPlayer.getTransferCost();
		}
	
		intent.putExtra("playerType", playerType);
		intent.putExtra("playerIdToReplace", playerIdToReplace);
		intent.putExtra("availableIncome", totalAvailableIncome);
		intent.putExtra("playerSalaryToReplace", playerSalaryToReplace);
		intent.putExtra("playerTransferCost", playerTransferCost);
		// An empty slot sends an RP requirement of 0.
		intent.putExtra("rpsRequired", selectedPlayer == null ? 0 : selectedPlayer.getRpCost());
		// The receiving side reads extras by their key strings, so keys here must match exactly as
		// written.
		intent.putExtra("availableBudjet", budget);
		
		intent.putExtra("myTeam", squadByPosition);
		intent.putExtra("allPlayers", allPlayers);
		
		this.startActivityForResult(intent, 5001);
		// The details panel closes once the picker is on its way.
		this.showPlayerDetails(false);
	}
	
	@Override
	public void onResume() {
		// The checks run only when this resume follows a pause.
		if(pausedFlag) {
        		String launcherPackage = AppUtils.findLauncherPackage(this);
          		  	
        		// A non-empty launcher package hands control to the report screen, which finishes
        		// this one. Otherwise the timer restarts when onRestart has not already done so.
        		if((launcherPackage != null) && (!launcherPackage.equals("")))
        		{
        			this.reportError(launcherPackage);
        			returnedFlag = false;
        		}
        		else
        		{
        			if(this.updateTimer == null) {
        				startTimer();
        				this.refreshStats();
        			}
        		}
        		
        		pausedFlag = false;
		}
		
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
    	// The timer stops while the screen is paused. Setting it to null signals that a restart is
    	// needed.
    	if(this.updateTimer != null)
    	{
    		try {
    			this.updateTimer.cancel();
    		} catch (Exception ex) {}
    		this.updateTimer = null;
    	}
    	
        pausedFlag = true;
		super.onPause();
	}	
	@Override
	public void onStop()
	{
			if(this.updateTimer != null)
    	{
    		try {
    			this.updateTimer.cancel();
    		} catch (Exception ex) {}
    		this.updateTimer = null;
    	}
    	
		
		// Lets onRestart know the timer needs restarting.
		returnedFlag = true;
		super.onStop();
	}
	
	@Override
	public void onRestart()
	{
		// onRestart runs before onResume, so the timer starts here first. onResume then finds
		// updateTimer not null and does not start a second one.
		if(returnedFlag && (this.updateTimer == null)) {
			startTimer();
			refreshStats();    		
		}

    	returnedFlag = false; 
		super.onRestart();
	}
	
	private void reportError(String packageName)
		{
		// Opens the report screen with the package name and closes this activity.
		Intent intent = new Intent(this, ReportErr.class);
		intent.putExtra("packageName", packageName);
		startActivity(intent);
		this.finish();
	}
	
	/**
	 * Opens the start screen and closes both this activity and the globally referenced main
	 * activity. A failure to finish the main activity is ignored.
	 */
	private void goToStartGame()
		{
		Intent intent = new Intent(this, StartGame.class);
		startActivity(intent);
		this.finish();
		
		try
		{
			ActivityRefs.mainActivity.finish();
		}
		catch(Exception ex)
		{
			// TODO: Write this to a log
		}
	}
	
	@Override
	public void onDestroy() {
		// Try to recycle bitmaps
		AppUtils.recycleView(findViewById(R.id.Root_MyTeam));
		System.gc();		
		
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Override the back button press
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Only pending buys trigger the exit prompt here. With none, the timer stops and the
			// activity finishes, then the key still goes to the default handler.
			if((this.boughtPlayers == null) || (this.boughtPlayers.size() == 0))
			{
				try {
            		this.updateTimer.cancel();
            	}	catch (Exception ex) {}
            	
            	this.updateTimer = null;
            	this.returnedFlag = true; 
				this.exitingFlag = true;
				MyTeam.this.finish();
			}
			else
			{
				this.confirmExit();
				// Returning true consumes the back key while the confirmation dialog is open.
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Scans the position list for the given player id. When no squad is loaded it returns true,
	 * which treats every player as already in the squad.
	 */
	private boolean isInSquad(long id, Position position)
	{
		List<Player> squad = null;
		boolean toReturn = true;
		
		if(this.squadByPosition != null)
		{
			switch(position)
			{
				case GOAL_KEEPER:
				{
					squad = squadByPosition.get("goalKeepers");
					break;
				}
				case DEFENDER:
				{
					squad = squadByPosition.get("defenders");
					break;
				}
				case MID_FIELDER:
				{
					squad = squadByPosition.get("midfielders");
					break;
				}
				case FORWARD:
				{
					squad = squadByPosition.get("forwards");
					break;
				}
			}
		}
		else
		{
			return true;
		}
	
		toReturn = false;
		for(int i = 0; i < squad.size(); i++)
		{
			if(squad.get(i).getId() == id)
			{
				toReturn = true;
				break;
			}
		}
		
		return toReturn;
	}

	/**
	 * Dismisses the load dialog and, on success, adds a LineupView built from squadByPosition and
	 * resets the tracker lists. On failure it shows the load-failure text. Each call adds another
	 * LineupView to the list container.
	 */
	void displaySquad(boolean isRefresh)
	{
		try
		{
			// The progress dialog will no longer be needed
			if(progressDialog != null)
			{
				progressDialog.dismiss();
			}
		}
		catch(Exception ex)
		{
			// TODO: Log this
		}
		
		// Refresh the other labels, just to be sure
		if(isRefresh)
		{
			// On a refresh, the cash, energy, health and stamina labels are also updated from the
			// gang.
			this.updateCashLabels();
		}
		
		if(squadByPosition != null)
		{
			int totalPlayers = squadByPosition.get("goalKeepers").size();
			totalPlayers += squadByPosition.get("defenders").size();
			totalPlayers += squadByPosition.get("midfielders").size();
			totalPlayers += squadByPosition.get("forwards").size();
			
			// An empty squad gets a warning dialog. Totals are computed only when there is at
			// least one player.
			if(totalPlayers == 0)
			{
				// Team is empty
				new AlertDialog.Builder(this)
				.setTitle(MyTeam.this.getString(R.string.dialog_title))
				.setMessage(MyTeam.this.getString(R.string.msg_empty_squad))
				.setPositiveButton(MyTeam.this.getString(R.string.txt_ok), null)
				.show();
			}
			else
			{
				// Team is not empty. Calculate totals
				this.updateTotals();
			}
			
			LineupView lineupView = new LineupView(this, squadByPosition);
			((RelativeLayout) findViewById(R.id.MyTeam_List)).addView(lineupView,
					new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
			findViewById(R.id.MyTeam_List).setVisibility(View.VISIBLE);
			
			// Reset tracker lists
			boughtPlayers = new ArrayList<Player>();
			soldPlayers = new ArrayList<Player>();
		}
		else
		{
			((TextView) findViewById(R.id.txtTeamResult)).setText(this.getString(R.string.msg_load_team_failed));
			findViewById(R.id.txtTeamResult).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Updates cash and the current energy, health and stamina labels from GameState.gang. Maximum
	 * values and level are left untouched.
	 */
	private void updateCashLabels()
	{
		double currentCash = GameState.gang.getCash();
		String moneyText = TextFormatter.formatMoney(currentCash);
		
		// Set labels
		((TextView) findViewById(R.id.txtCash)).setText(moneyText);			
		((TextView) findViewById(R.id.txtCurrentEnergy)).setText(String.valueOf(GameState.gang.getEnergy()));
		((TextView) findViewById(R.id.txtCurrentHealth)).setText(String.valueOf(GameState.gang.getHealth()));
		((TextView) findViewById(R.id.txtCurrentStamina)).setText(String.valueOf(GameState.gang.getStamina()));
	}

	/**
	 * Builds the update XML with a SellList and then a BuyList. For example, a sold player with id
	 * 17 in slot 4 becomes <Player><ID>17</ID><Position>4</Position></Player>. It then URL-encodes
	 * the XML as UTF-8 and sends it on a separate thread.
	 */
	private void submitTeamUpdate()
	{
		try
		{
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(this.getString(R.string.txt_updating) + "...");
			progressDialog.setIndeterminate(true);
			progressDialog.show();
			
			StringBuffer soapData = new StringBuffer();
			
			soapData.append("<GangWar><UpdateTeam><SellList>");
			for(int i = 0; i < this.soldPlayers.size(); i++)
			{
				soapData.append("<Player><ID>");
				soapData.append(this.soldPlayers.get(i).getId());
				soapData.append("</ID><Position>");
				soapData.append(this.soldPlayers.get(i).getSlot());
				soapData.append("</Position></Player>");
			}
			soapData.append("</SellList>");
			soapData.append("<BuyList>");
			for(int i = 0; i < this.boughtPlayers.size(); i++)
			{
				soapData.append("<Player><ID>");
				soapData.append(this.boughtPlayers.get(i).getId());
				soapData.append("</ID><Position>");
				soapData.append(this.boughtPlayers.get(i).getSlot());
				soapData.append("</Position></Player>");
			}
			soapData.append("</BuyList>");
			soapData.append("</UpdateTeam></GangWar>");			
			
			String encodedParams = null;
			try
			{
				// If encoding fails, encodedParams stays null and is still passed to the thread.
				encodedParams = URLEncoder.encode(soapData.toString(), "UTF-8");
			}
			catch(UnsupportedEncodingException uex)
			{
				// TODO: Log this
			}
			
			Thread updateThread = new TeamUpdateThread(this, encodedParams);
			updateThread.start();
		}
		catch (Exception ex)
		{
			// TODO: Write to log
			if(progressDialog != null)
			{
				progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Posts the encoded team changes to the server and stores the parsed response.
	 */
	void sendTeamUpdate(String updateXml)
	{
		String responseBody = "";
		updateResponse = "";
		try	{
			HashMap<String, String> paramsToPost = new HashMap<String, String>();
			// The gang id goes as a string parameter next to the encoded XML.
			paramsToPost.put("gangId", new StringBuilder(String.valueOf(GameState.gang.getGangId())).toString());
			paramsToPost.put("UpdatePlayerXML", updateXml);
			responseBody = ServerApi.request("UpdateTeam.aspx", paramsToPost);
		}	catch (ServerException sex) {}
		
		// updateResponse stays empty if the request or the parse fails.
		if(!responseBody.equals("")) {
			try {
				updateResponse = ResponseParser.parseUpdateResult(responseBody);
			}	catch (ServerException sex) {}
		}
	}
	
	/**
	 * Takes the oldest queued URL and removes its view and drawable entries. The image is set only
	 * when both are present, and the entries are removed even when one is missing.
	 */
	final void applyPendingImage()
	{
		String imageKey = "";
		
		if(this.pendingImageUrls.size() > 0)
		{
			imageKey = this.pendingImageUrls.get(0);
			this.pendingImageUrls.remove(0);
		}
		
		// Get the image
		if(!imageKey.equals(""))
		{
			ImageView imageView = pendingImages.remove(imageKey);
			Drawable imageDrawable = pendingDrawables.remove(imageKey);
			
			if((imageDrawable != null) && (imageView != null))
			{
				try
				{
					imageView.setBackgroundDrawable(imageDrawable);
				} catch (Exception ex) {}
				
				// Requests a new layout pass for the view after its background changes.
				imageView.forceLayout();
			}
		}
	}
	
	/**
	 * Checks the pending changes in order: no changes, negative budget, salaries above net income,
	 * fewer than 11 players. The first failed check is shown, and submitTeamUpdate runs only if
	 * all pass. For example, salaries of 4000 against 5000 - 1500 = 3500 fail the third check.
	 */
	final void validateAndSave()
	{
		try	{
			String errorMessage = "";		
			// Get squad info and start validating changes
			if(((boughtPlayers != null) && (soldPlayers != null)) && ((boughtPlayers.size() + soldPlayers.size()) == 0)) {
				errorMessage = this.getString(R.string.msg_no_changes);				
			} 
	else if(budget < 0) {
				errorMessage = this.getString(R.string.msg_insufficient_budget);
	}
	else if(totalSalaries > (GameState.gang.getTotalIncome() - GameState.gang.getTotalExpenses())) {
	errorMessage = this.getString(R.string.msg_too_high_salaries);
	}
	else if(squadByPosition != null) {
		int totalPlayers = squadByPosition.get("goalKeepers").size();
		totalPlayers += squadByPosition.get("defenders").size();
		totalPlayers += squadByPosition.get("midfielders").size();
		totalPlayers += squadByPosition.get("forwards").size();
		if(totalPlayers < 11) {
				errorMessage = this.getString(R.string.msg_incomplete_squad);
			}
		}
			
			if(!errorMessage.equals("")) {
				new AlertDialog.Builder(this)
				.setTitle(this.getString(R.string.dialog_title))
				.setMessage(errorMessage)
				.setPositiveButton(this.getString(R.string.txt_ok), null)
				.show();
			}	else {
				submitTeamUpdate();
			}
		}	catch (Exception ex) {}	
	}
	
	/**
	 * Closes the progress dialog and reports the outcome of sendTeamUpdate. An empty or null reply
	 * shows the generic failure message.
	 */
	final void showUpdateResult() {
		try	{			
			if(progressDialog != null) {
				progressDialog.dismiss();
			}
		}	catch (Exception ex) {}
		String message = "";
		// Get the response status
		if(updateResponse != null && !updateResponse.equals("")) {			
			// Only a case-insensitive "success" clears the pending changes. Any other non-empty
			// reply is shown as it is and keeps the changes pending.
			message = updateResponse;
			if(updateResponse.toLowerCase().equals("success")) {
				message = this.getString(R.string.msg_update_success);				
				// After a successful save, the tracker lists are cleared and the budget is reset
				// to the gang's cash.
				boughtPlayers = new ArrayList<Player>();
				soldPlayers = new ArrayList<Player>();				
				budget = GameState.gang.getCash();
				String budgetText = TextFormatter.formatMoney(budget);
				((TextView) findViewById(R.id.txtAvailableBudget)).setText(budgetText.replace("$", "$ "));
				double expectedIncome = GameState.gang.getTotalIncome() - GameState.gang.getTotalExpenses() - totalSalaries;
				String expectedIncomeText = TextFormatter.formatMoney(expectedIncome);
				// Marks the gang as changed locally.
				GameState.gang.setDirty(true);
			}
		}	else {
			message = this.getString(R.string.msg_update_failed);
		}

		new AlertDialog.Builder(this)
		.setTitle(this.getString(R.string.dialog_title))
		.setMessage(message)
		.setPositiveButton(this.getString(R.string.txt_ok), null)
		.show();
	}
	
	/**
	 * With pending buys or sells, it shows a dialog that cannot be dismissed and requires choosing
	 * save or discard. Otherwise it finishes straight away.
	 */
	private void confirmExit() {
		int totalExchanges = 0;
		if(boughtPlayers != null) {
			totalExchanges += boughtPlayers.size();
		}
		if(soldPlayers != null) {
			totalExchanges += soldPlayers.size();
		}
		
		if(totalExchanges > 0) {
			// Ask the user what to do
			new AlertDialog.Builder(MyTeam.this)
			.setTitle(MyTeam.this.getString(R.string.dialog_title))
			.setMessage(MyTeam.this.getString(R.string.msg_discard_changes))
			.setPositiveButton(MyTeam.this.getString(R.string.txt_save), new SaveOnExitListener(this))
			.setNegativeButton(MyTeam.this.getString(R.string.txt_discard), new DiscardOnExitListener(this))
			.setCancelable(false)
			.show();
		}	else {
			// Nothing to save; just exit
			MyTeam.this.finish();
		}
	}
}
