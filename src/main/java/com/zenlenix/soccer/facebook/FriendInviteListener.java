/*
 * Accepts a friend invitation that arrives as a JSON response and reports the outcome. a(String,
 * Object) pulls out the sender name, sender id, recipient id and friend_code, then posts an
 * InviteTask to handler, which calls showProgressAndInvite to open a progress dialog and start an
 * InviteThread. That thread runs acceptInvitation and then posts updateTask to mainHandler.
 * showInviteResult then dismisses the dialog, shows the outcome and passes a delete request to
 * facebookConfig.a. The fields results, inviterName and progressDialog carry state between these
 * steps across threads.
 */
package com.zenlenix.soccer.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.RPGSApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendInviteListener extends BaseRequestListener{

	private String[] results;
	Context context;
	private String inviterName;
	/**
	 * Both handlers bind to the Looper of the thread that constructs this listener, and new
	 * Handler() throws if that thread has none.
	 */
	Handler handler=new Handler();
	
	public FriendInviteListener(Context context)
	{
		this.context=context;
	}

		private ProgressDialog progressDialog;

	  final Handler mainHandler = new Handler();
	/**
	 * Must run after acceptInvitation, which allocates results; InviteThread posts it only after
	 * that call returns.
	 */
	final void showInviteResult(){

	  try{
		  // Any exception from dismiss is swallowed so that the result dialog is still shown.
		  if(progressDialog!=null)progressDialog.dismiss();
	  }catch(Exception ex){
		  // ignored
	  }
	  // The exact text "success" shows the success dialog and refreshes the gang size. A null or
	  // empty results[0] falls back to msg_action_failure, and any other text is shown as the
	  // message itself.
	  if("success".equals(results[0])){
	  String successfulInvite=context.getString(R.string.msg_fb_successful_invite,inviterName);
		new AlertDialog.Builder(context)
		.setTitle(context.getString(R.string.dialog_title))
		.setMessage(successfulInvite)
		.setPositiveButton(context.getString(R.string.txt_ok), null)
		.show();
		// Requires context to be an Activity whose layout holds txtGangSize; the gang size is read
		// fresh from GameState.
		TextView txtGangSize=(TextView)((Activity) context).findViewById(R.id.txtGangSize);
		txtGangSize.setText(new StringBuilder().append(GameState.gang.getGangSize()).toString());
	  }
	  else
	  {
		  String failureMsg = context.getString(R.string.msg_action_failure);
		  if(results[0] != null && !results[0].equals(""))
		  {
			  failureMsg = results[0];
		  }
	  new AlertDialog.Builder(context)
		.setTitle(context.getString(R.string.dialog_title))
		.setMessage(failureMsg)
		.setPositiveButton(context.getString(R.string.txt_ok), null)
		.show();
	  }
	  
	  //delete the invitation after showing the result
	  Bundle deleteParms=new Bundle();
	  // Runs after either outcome, using the request id still held in GameState.
	  deleteParms.putString("method", "delete");
	  RPGSApplication.facebookConfig.a(GameState.facebookRequestId, deleteParms,
		        new DeleteRequestListener(this));

	 }

	final Runnable updateTask = new InviteResultTask(this);

	
/**
 * Keeps the dialog in progressDialog so that showInviteResult can dismiss it later.
 */
final void showProgressAndInvite(String friendCode,String inviterId,String inviteeId){

	  progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getString(R.string.msg_inviting)+"...");
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	
		//start a background thread so that the UI is not blocked while the request goes
	  //to the server
	  new InviteThread(this, friendCode, inviterId, inviteeId).start();
}


/**
 * Blocking, and runs on InviteThread. Each call replaces results with a new three-slot array, of
 * which only slot 0 is written.
 */
final void acceptInvitation(String friendCode, String inviterId, String inviteeId){
	String resp = "";
	results = new String[3];
	
	//set the prerequisite data for the request params
	HashMap<String, String> reqParams = new HashMap<String, String>();
	// StringBuilder.append turns a null argument into the text "null", so a null id is sent as
	// that word rather than being left out.
	reqParams.put("gangId", new StringBuilder().append(GameState.gang.getGangId()).toString());
	reqParams.put("gangsourceid", new StringBuilder().append(inviteeId).toString());
	reqParams.put("invitationIds", "");
	reqParams.put("isfacebook","true");

	    reqParams.put("friendcode", new StringBuilder().append(friendCode).toString());
		reqParams.put("socialmembersourceid", new StringBuilder().append(inviterId).toString());
	
	try {
		// A ServerException leaves resp as "", so results[0] stays null and showInviteResult uses
		// the default failure message.
		resp = ServerApi.sendRequest("acceptInvitations.aspx", reqParams);
	} catch (ServerException e) {
		// failure leaves the response empty
	}
	if(!resp.equals(""))
	{
		try {
			results[0] = ResponseParser.parseResult(resp, true);
		} catch (ServerException e) {
			// An unparsable reply also ends in the default failure message.
			results[0] = "";
		}
	}
}

/**
 * Malformed JSON is dropped, and nothing is shown.
 */
@Override
public void a(String response, Object state) {
	try {
		JSONObject jsonObject = new JSONObject(response);
		
		String senderName=jsonObject.getJSONObject("from").getString("name");
		String inviterId=jsonObject.getJSONObject("from").getString("id");
		String inviteeId=jsonObject.getJSONObject("to").getString("id");
		String friendCode="";
		// A missing from, to or data key throws JSONException and drops the response. The data
		// value is JSON text held as a string, so it is parsed a second time to reach friend_code.
		if(jsonObject.getString("data")!=null){
			String data=jsonObject.getString("data");
			JSONObject jsonObject2 = new JSONObject(data);
			friendCode=jsonObject2.getString("friend_code");
			inviterName=senderName;
		}
		
		// Posting hands the dialog work to the handler's thread, whatever thread calls a.
		handler.post(new InviteTask(this, friendCode, inviterId, inviteeId));
	} catch (JSONException e) {
	}

}
}
