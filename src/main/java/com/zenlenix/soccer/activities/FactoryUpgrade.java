/*
 * Lets the player spend respect points on factory parts for one property, either on a single
 * tapped part or on every part whose count is still zero. onCreate reads the item name and
 * property id, clears GameState.factoryParts and starts a FactoryUpgradeRefreshThread behind a
 * progress dialog. fetchTools requests the parts and stores any error, and showTools then builds
 * the part list or reports the failure. A purchase checks points on the UI thread, starts a worker
 * thread, and submitPurchase sends one count per part. singleItemMode, otherParts and
 * pendingRespectPoints must be set before that thread starts.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.model.FactoryPart;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.views.FactoryUpgradeView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FactoryUpgrade extends RPGParentActivity implements android.view.View.OnClickListener
{
    /**
     * Replaced by each load or purchase; only the most recent dialog gets dismissed.
     */
    ProgressDialog progressDialog;
                   
    /**
     * The part from the latest single-part purchase, set just before its thread starts.
     */
    FactoryPart currentItem;
		
	/**
	 * showTools treats an empty value as a successful load; fetchTools sets it to the parser's
	 * return value or to a failure text.
	 */
	private String errorMessage = "";
	/**
	 * Set by onPause and read once by onResume.
	 */
	boolean wasPaused= false;
	boolean stopped=false;
	boolean backPressed=false;
	private boolean busy=false;
	/**
	 * Empty means failure, "success" means the parts were bought, and any other text is shown to
	 * the player as the error.
	 */
	String purchaseResult ="";
	/**
	 * Parts selected by buyRemainingParts; the list is cleared each time that method starts.
	 */
	ArrayList<FactoryPart>purchasedParts=new ArrayList<FactoryPart>();
	/**
	 * In single mode this holds every part except the tapped one, so the request resends their
	 * current counts. It is cleared after a successful call.
	 */
	private ArrayList<FactoryPart>otherParts =new ArrayList<FactoryPart>();
	/**
	 * Cost of the pending purchase, sent as "respectpoint" and reset to 0 once the call returns.
	 */
	private int pendingRespectPoints=0;
	/**
	 * True once every part's current count equals its max count; it is returned to the caller as
	 * the "finish" extra.
	 */
	private boolean allPurchased=false;
	private Thread workerThread = null;
    
	final Handler mainHandler = new Handler();
	final  Handler refreshHandler=new Handler();
	final Runnable dismissRunnable = new FactoryUpgradeTask(this);
	final Runnable refreshRunnable = new FactoryUpgradeDispatchTask(this);
	final Runnable finishRunnable=new FactoryUpgradeDismissTask(this);
	private long lastClickTime = 0;
	
	private String itemName;
	private long propertyId;
	
	private FactoryUpgradeView weaponsView;
	
	/**
	 * True: the tapped part is sent at its max count and the others at their current counts.
	 * False: every listed part is sent at its max count.
	 */
	boolean singleItemMode=true;
	/**
	 * Set by remainingPartsText when the remaining cost is 0; the buy-remaining button is then
	 * hidden.
	 */
	boolean noPartsRemaining=false;

	
	private void buyItem(FactoryPart _part)
	{
		
		//Validate the part and the user's respect points
		String errorMsg="";
		
		
		pendingRespectPoints = _part.getRespectPointCost();
		int curRespectPoint = GameState.gang.getRespectPoints();
		_part.getRespectPointCost();
				

		
		// A part already at its max count cannot be bought again, so only an alert is shown.
		if(_part.getCurrentCount() == _part.getMaxCount())
		{
			errorMsg = getString(R.string.msg_min_equalto_max);

		}
		
		
		if(!errorMsg.equals(""))
		{
			new AlertDialog.Builder(FactoryUpgrade.this).setTitle(getString(R.string.dialog_title)).setMessage(errorMsg).setPositiveButton(getString(R.string.txt_ok), null).show();
		}
		else
		{												
		    //Validate RespectPoint
    		if((curRespectPoint == 0))		    
    		{
    		    errorMsg = getString(R.string.msg_no_respectpoint);
    		}
    		else if(curRespectPoint < pendingRespectPoints)		    
    		{
    		    errorMsg = getString(R.string.msg_insufficient_respectpoints);
    		}
    		
    		if(!errorMsg.equals(""))
    		{
    			new AlertDialog.Builder(FactoryUpgrade.this).setTitle(getString(R.string.dialog_title)).setMessage(getString(R.string.msg_buy_respectpoints)).setPositiveButton(getString(R.string.txt_yes), new FactoryUpgradeBuyListener(this)).setNegativeButton(getString(R.string.txt_no), new FactoryUpgradeLaterListener(this)).show();
    		}
    		else		    
    		{
                                		
    			progressDialog = new ProgressDialog(FactoryUpgrade.this);
    			progressDialog.setMessage(getString(R.string.msg_action_perform)+ "...");
    			progressDialog.setIndeterminate(true);
    			// The player cannot dismiss the dialog while the purchase thread runs.
    			progressDialog.setCancelable(false);
    			progressDialog.show();    			

    			currentItem = _part;				
    			Thread purchaseThread = new FactoryUpgradeLoadThread(this, _part);
    			purchaseThread.start();
    		}
		}		
	}
	
	/**
	 * Opens ReportErr with the given package name and closes this screen.
	 */
	private void openReport(String str)
	{
		Intent iReprot=new Intent(this,ReportErr.class);
		iReprot.putExtra("packageName",str);	
		startActivity(iReprot);
		finish();
	}
	
	/**
	 * Runs off the UI thread. The request gets one "<code>count" entry per part: for example,
	 * tapped part A with max 5 and other part B at 2 give Acount=5 and Bcount=2. Only a parsed
	 * "success" result updates the local counts.
	 */
	final void submitPurchase(ArrayList<FactoryPart> _parts,FactoryPart _part)
	{
		//Make service call to buy the items
	    String purchaseReply = "";
		try 
		{
			HashMap<String,String> params = new HashMap<String,String>();
			
			
			
			// In bulk mode every listed part, including parts already owned, is sent at its max
			// count.
			if(!singleItemMode)
			{
				for(int i=0;i<_parts.size();i++)					
				{
				params.put((_parts.get(i)).getCode()+ "count",_parts.get(i).getMaxCount()+"");
				}
				
			}
			else
			{
				params.put(_part.getCode()+ "count",_part.getMaxCount()+"");
				
				for(int i=0;i<otherParts.size();i++)					
					params.put((otherParts.get(i)).getCode()+ "count",otherParts.get(i).getCurrentCount()+"");				
			}
			params.put("respectpoint", pendingRespectPoints + "");
			params.put("gangId", GameState.gang.getGangId() + "");
	        params.put("propertyid", propertyId + "");
			// If this throws a ServerException, purchaseReply stays empty and the resets below are
			// skipped.
			purchaseReply = ServerApi.callService("BuyWeaponsFactorytools.aspx", params);
			otherParts.clear();			
			pendingRespectPoints=0;
			// Cleared so that only the parsed response can set a result. If the call throws, the
			// reply stays empty and the result stays "".
			purchaseResult = "";
			
		
	    } 
		catch (ServerException se) 
		{   
			purchaseResult = "";
		}
		
		// A reply that fails to parse leaves purchaseResult empty, which is handled as a failure.
		if(!purchaseReply.equals("")) 
	    {
			try
	        {   
				purchaseResult = ResponseParser.parseBuyFactoryTools(purchaseReply);
	        }
			catch(ServerException se) {}
	    }
		 else
         {
			 HashMap<String,String> params = new HashMap<String,String>();
             params.put(TrackingEvents.itemId, "Buy Parts");
             AppUtils.logEventWithParams(TrackingEvents.purchasePaidItemFailure, params);
         }
		 
		 // Local counts are changed only after the server confirms the purchase.
		 if(purchaseResult.equals("success"))
		 {
		     HashMap<String,String> params = new HashMap<String,String>();
			 params.put(TrackingEvents.itemId, "Buy Parts");
		     AppUtils.logEventWithParams(TrackingEvents.purchasePaidItemSuccess, params); 
			 markPurchased(_parts,_part);			 
		 }
		 else
		 {
		     HashMap<String,String> params = new HashMap<String,String>();
			 params.put(TrackingEvents.itemId, "Buy Parts");
		     AppUtils.logEventWithParams(TrackingEvents.purchasePaidItemFailure, params); 
		 }
	  
	}
	
	 /**
	  * Buys every part whose current count is 0. pendingRespectPoints starts again at 0 and sums
	  * their costs, so costs 3 and 4 give 7.
	  */
	 private void buyRemainingParts(List<FactoryPart>_parts)
	 {	
		 // The first pass only checks whether any part is at zero; the second builds the request.
		 boolean hasReminingParts=false;
		 ArrayList<FactoryPart> partsList=new ArrayList<FactoryPart>();
		 pendingRespectPoints=0;
		 purchasedParts.clear();
		
		 for(int i=0;i<_parts.size();i++)	
		 {
			 if(_parts.get(i).getCurrentCount()==0)
			 {
				 hasReminingParts=true;
			 }
		 }
		 
		if(hasReminingParts)
		{
			// partsList gets every part so the request covers all of them, but only zero-count
			// parts add to the cost and to purchasedParts.
			for(int i=0;i<_parts.size();i++)	
			{
				if(_parts.get(i).getCurrentCount()==0)
				{
					partsList.add(_parts.get(i));
					this.pendingRespectPoints+=_parts.get(i).getRespectPointCost();			
					purchasedParts.add(_parts.get(i));
				}
				else
				{
					partsList.add(_parts.get(i));
				}
			 }
					 
			
			String errMsg="";
		
			if((GameState.gang.getRespectPoints() == 0))
			{
    			errMsg = getString(R.string.msg_no_respectpoint);
    		}
			else if((GameState.gang.getRespectPoints()) <(pendingRespectPoints))		    
    		{
			    errMsg = getString(R.string.msg_insufficient_respectpoints);
    		}
			// On a shortfall, the dialog offers to buy respect points instead of starting the
			// purchase.
			if(!errMsg.equals(""))
    		{
    			new AlertDialog.Builder(FactoryUpgrade.this).setTitle(getString(R.string.dialog_title)).setMessage(getString(R.string.msg_buy_respectpoints)).setPositiveButton(getString(R.string.txt_yes), new FactoryUpgradeInterestedListener(this)).setNegativeButton(getString(R.string.txt_no), new FactoryUpgradeDismissListener(this)).show();
    		}
			else		    
			{
				progressDialog = new ProgressDialog(FactoryUpgrade.this);
				progressDialog.setMessage(getString(R.string.msg_action_perform)+ "...");
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
				
				Thread thread = new FactoryUpgradeListThread(this, partsList);
				thread.start();					
        	}
			
		}
		else
		{
			// With nothing left to buy, the button is disabled.
			findViewById(R.id.btnBuyRemRP).setEnabled(false);
		}
	}
	 
	/**
	 * Sums the costs of zero-count parts: counts 0, 3, 0 with costs 2, 5, 4 give 6. If
	 * GameState.factoryParts is null, the exception is swallowed and the text shows 0 without
	 * setting noPartsRemaining.
	 */
	private String remainingPartsText()
	{
		int remainingCost = 0;
		
		try 
		{
						
			List<FactoryPart>parts=GameState.factoryParts;
		 
			for(int i=0;i<parts.size();i++)	
			 {
				remainingCost += parts.get(i).getCurrentCount() == 0 ? parts.get(i).getRespectPointCost() : 0;
			 }
			
			if(remainingCost==0)
			{
				noPartsRemaining=true;
			}
		} 
		catch (Exception e) {}
		
		return getString(R.string.txt_buy_remaing_parts, remainingCost);
	}
	
	/**
	 * Runs after a purchase thread. singleItemMode goes back to true only if a progress dialog
	 * existed.
	 */
	final void onPurchaseResult(FactoryPart _part) 
	{
		try
		{		
		   if(progressDialog != null)
		   {
		       progressDialog.dismiss();
		       singleItemMode=true;
		   }
		}
		catch(Exception e){}
		// An empty result shows a fixed message resource, not a server text.
		if (purchaseResult.equals("")) //Failure
        {
            new AlertDialog.Builder(FactoryUpgrade.this).setTitle(getString(R.string.dialog_title)).setMessage(getString(R.string.gps_data_settings)).setPositiveButton(getString(R.string.txt_ok), null).show();    
        }
		else if(purchaseResult.equals("success"))
		{
			String text = remainingPartsText();
			if(noPartsRemaining)
			{
				findViewById(R.id.btnBuyRemRP).setVisibility(View.GONE);
			}
			else
			{
				((Button)findViewById(R.id.btnBuyRemRP)).setText(text);
			}
			for(FactoryPart _rowPart : GameState.factoryParts)
			{
				// Each part's row is looked up by view id = part id + 500, so part 7 is view 507.
				RelativeLayout viewPart =((RelativeLayout)findViewById(_rowPart.getId()+ 500));
				
				TextView currentCount=(TextView)(viewPart.findViewById(R.id.txtCurrentCount));
				
				currentCount.setText(_rowPart.getCurrentCount() + "");
			}
			
			
			boolean incomplete=false;
			
			List<FactoryPart>parts=GameState.factoryParts;
			 
						
			// Stops at the first part below its max count.
			for(int i=0;i<parts.size();i++)	
			{
				if( parts.get(i).getCurrentCount() != parts.get(i).getMaxCount())
				{ 
					allPurchased =false;
					incomplete=true;
					break;
				}
			}
			if(!incomplete)
			{
				allPurchased=true;
				
			}
	        TextView buy =((TextView)findViewById(R.id.btnBuyRemRP));
	        ImageView check=(ImageView) findViewById(R.id.btnFinish);
	        // Once all parts are bought, the buy button is disabled and the finish button is
	        // enabled.
	        if(allPurchased)
	        {
	        	buy.setEnabled(false);
	        	check.setEnabled(true);
	        	check.setAlpha(500);
	        }
	        else
	        {
	        	buy.setEnabled(true);
	        	check.setEnabled(false);
	        	check.setAlpha(40);
	        }
		}		
		else
		{
			new AlertDialog.Builder(FactoryUpgrade.this).setTitle(getString(R.string.dialog_title)).setMessage(purchaseResult).setPositiveButton(getString(R.string.txt_ok), null).show();
		}
				
		
	}
	
	/**
	 * Mirrors locally the counts that submitPurchase sent for the same mode.
	 */
	private void markPurchased(ArrayList<FactoryPart> _parts, FactoryPart _part)
	{
		if(!singleItemMode)
		{
			for(int i=0;i<_parts.size();i++)
			{
				FactoryPart part =_parts.get(i);
				
				part.setCurrentCount(part.getMaxCount());
				
			}
		}
		else
		{
	    	_part.setCurrentCount(_part.getMaxCount()); 
		}
	}
	
	
	
	
	/**
	 * Also finishes the screen held in ActivityRefs.weaponsProduceActivity; any exception from
	 * that call, such as a null reference, is ignored.
	 */
	private void returnToStartGame()
	{
	    startActivity(new Intent(this, StartGame.class));
		finish();	
        try
        {
            ActivityRefs.weaponsProduceActivity.finish();        
        }
        catch(Exception e) {}
	}
	
	
	/**
	 * Unlike the purchase dialog, this progress dialog is left cancelable.
	 */
	private void loadTools()
	{
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.msg_load_tools, itemName) + "...");
		progressDialog.setIndeterminate(true);
		progressDialog.show();								
		Thread thread = new FactoryUpgradeRefreshThread(this);
		thread.start();
	}
	
	
	/**
	 * Has three outcomes: the call throws, or the reply is empty, which both set the failure text;
	 * otherwise errorMessage takes the parser's return value. Parse errors are also logged.
	 */
	final void fetchTools()
	{
        String xmlStr = "";
        try
        {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("gangId", GameState.gang.getGangId()+"");
            params.put("propertyid", propertyId + "");
            xmlStr = ServerApi.callService("getUpgradeFactoryTools.aspx", params);
        }        
        catch(Exception e)
        {
            errorMessage = getString(R.string.msg_load_tools_failed, itemName);
        }
        
        if(!xmlStr.equals("")) 
        {
            try
            {            
                errorMessage = ResponseParser.parseUpgradeFactoryTools(xmlStr);
            }        
            catch(ServerException e)
            {
                errorMessage = getString(R.string.msg_load_tools_failed, itemName);
                Log.e("errorMsgFactory", String.valueOf(e.getMessage()));
            }
        }
        else
        {
            errorMessage = getString(R.string.msg_load_tools_failed, itemName);
        }
	}
	
	/**
	 * The remaining-cost button is updated before errorMessage is checked, so it changes even when
	 * the load failed.
	 */
	final void showTools()
	{
        try
        {
            if(progressDialog != null)
            {
               progressDialog.dismiss();
            }
        }
        catch(Exception e){}
	    String text = remainingPartsText();
	    if(noPartsRemaining)
	    {
	       findViewById(R.id.btnBuyRemRP).setVisibility(View.GONE);
	    }
	    else
	    {
	        findViewById(R.id.btnBuyRemRP).setVisibility(View.VISIBLE);
	        ((Button)findViewById(R.id.btnBuyRemRP)).setText(text);
	    }
    	if(errorMessage.equals(""))
    	{
    		try
    		{
            	weaponsView = new FactoryUpgradeView(this);
            	((LinearLayout)findViewById(R.id.weapons_list)).addView(weaponsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));	
    		}
    		catch(Resources.NotFoundException e1)
    		{
    			// If a layout resource is missing, the player is sent back to StartGame.
    			returnToStartGame();
    		}
    	}
    	else
    	{
    		// The OK button runs FactoryUpgradeFinishListener.
    		new AlertDialog.Builder(FactoryUpgrade.this).setTitle(getString(R.string.dialog_title)).setMessage(getString(R.string.msg_load_tools_failed, itemName)).setPositiveButton(getString(R.string.txt_ok), new FactoryUpgradeFinishListener(this)).show();
    	}
	}
	
	final void showLowMemoryError()
	{
		String msg = getString(R.string.msg_insufficient_memory);
        
        new AlertDialog.Builder(FactoryUpgrade.this).setTitle(getString(R.string.dialog_title)).setMessage(msg).setPositiveButton(getString(R.string.txt_ok), null).show();
	}

    /**
     * The field is cleared so that a second call does nothing.
     */
    public void cancelWorker()
    {
        if(workerThread != null)
        {
            workerThread.interrupt();
            workerThread = null;
        }
    }
    
    @Override
    public void onClick(View view) 
    {
        Intent intent = new Intent();
        // Same 600 ms debounce as the other screens.
        if (System.currentTimeMillis() < lastClickTime + 600) return;
        lastClickTime = System.currentTimeMillis();
        if(view.getId() == R.id.imageViewClose)
        {
        	AppUtils.logFlurryEvent(TrackingEvents.factoryDialogGetMoreFinish);	
            // The caller receives RESULT_OK with the "finish" extra on close, whether or not every
            // part was bought.
            intent.putExtra("finish", allPurchased);
            setResult(RESULT_OK, intent);
            finish();
        }
        else if(view.getId() == R.id.btnFinish)
        {
        	// The finish button does nothing until every part is bought.
        	if(allPurchased)
        	{
        		intent.putExtra("finish", allPurchased);
                setResult(RESULT_OK, intent);
        		finish();
        	}
        }
        else if(view.getId()==R.id.btnBuyRemRP)
        {
        	AppUtils.logFlurryEvent(TrackingEvents.factoryDialogGetMoreRemaining);
        	// Switches to bulk mode; a single-part tap and onPurchaseResult set it back to single mode.
        	singleItemMode=false;
        	List<FactoryPart>_parts=GameState.factoryParts;            
            buyRemainingParts(_parts); 
        }
        else
        {
        // Matches the tapped row's FactoryPart tag by id against GameState.factoryParts and puts
        // every other part in otherParts. A view without a tag throws inside the try and is only
        // logged.
        try
        {
        	List<FactoryPart>_parts=GameState.factoryParts;
        	FactoryPart _part=null;
        	FactoryPart currentPart=(FactoryPart)view.getTag();
        	otherParts.clear();
        	 for(int i=0;i<_parts.size();i++)                 
        	 {                    
        		 if((_parts.get(i)).getId()==(currentPart.getId()))
        		 {
        			_part=_parts.get(i);
        		 }
        		 else
        		 {
        			 (otherParts).add(_parts.get(i));
        		 }
        	 }
        	 // If no part matches the id, nothing is bought.
        	 if(_part!=null)
        	 {
        		HashMap<String,String> params = new HashMap<String,String>();
        	   params.put("WeaponName", String.valueOf(_part.getName()));
               AppUtils.logEventWithParams(TrackingEvents.factoryDialogGetMoreBuy, params);  
               singleItemMode=true;
               buyItem(_part);
        	 }          
        }
        catch(Exception e){Log.d("Loc1", "ClickEvent"); }
        }
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	Log.i("dalvikvm", "FactoryUpgrade.java");
    	System.gc();
		try
		{
	        super.onCreate(savedInstanceState);
	        setContentView(LayoutProvider.getInstance().getFactoryUpgradeLayout());
	        ActivityRefs.factoryUpgradeActivity = FactoryUpgrade.this;
	        
	        Bundle bundle = getIntent().getExtras();
	        // The extras must hold "itemName" and a long "itemId"; without them the catch below
	        // shows the failure dialog.
	        itemName = bundle.getString("itemName");
	        propertyId = bundle.getLong("itemId");
	        ((TextView)findViewById(R.id.txtTitle)).setText(itemName);
	        
	        ImageView getMore=(ImageView) findViewById(R.id.btnFinish);
            getMore.setEnabled(true);
            getMore.setAlpha(100);
	        
	        findViewById(R.id.imageViewClose).setOnClickListener(this);
			findViewById(R.id.btnBuyRemRP).setOnClickListener(this);
			findViewById(R.id.btnFinish).setOnClickListener(this);
			
			// Until the load sets this again, any code reading it sees null.
			GameState.factoryParts = null;
	        // Without a gang there is nothing to load, so the player returns to StartGame.
	        if(GameState.gang == null)
	        {
	            returnToStartGame();            
	        }
	        else
	        {
	        	loadTools();
	        }
		}
		catch(Exception e)
		{
		    Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN FactoryUpgrade: " + e.toString());
			StringWriter stack = new StringWriter();
            e.printStackTrace(new PrintWriter(stack));
            AppUtils.showMessageDialog(this, getString(R.string.msg_load_tools_failed, itemName));
		}
    }
	
	@Override
    protected void onDestroy()
    {
    	System.gc();
        // Releases the view tree's resources through AppUtils before the activity is destroyed.
        AppUtils.recycleView(findViewById(R.id.Root_FactoryUpgrade));
        System.gc();
        super.onDestroy();        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // Back is consumed while busy; otherwise it marks the screen stopped and finishes, and
        // super still gets the event.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(busy)
            {
                return true;
            }
            else {
            	stopped=true;
            backPressed=true;
            finish();
            }
        }
      
        return super.onKeyDown(keyCode, event);
    }	    

    @Override
    public void onPause() 
    {
        // Interrupts any worker and marks the pause so that onResume runs its launcher check.
        cancelWorker();    
        wasPaused= true;  
        super.onPause();
    }
    
    @Override
    public void onRestart()
    {
    	if(stopped)
		{			
			stopped=false;
		}
    	super.onRestart();
    	
    }

	@Override
	public void onResume() 
	{	    
		// After a pause, a non-empty package name from findLauncherPackage opens ReportErr, which
		// also finishes this screen.
		if(wasPaused)
		{
           String str = AppUtils.findLauncherPackage(this);
		    
		    if((str != null) && !(str.equals("")))
		    {	
		    			   	
   		    	openReport(str);		    	
	    		stopped=false;
		    }		    		   
	        wasPaused = false;	                       		
		}
		super.onResume();
	}

	
	
	@Override
	public void onStop()
	{
		stopped=true;		
		super.onStop();
	}
}
