package com.zenlenix.football.worldcup2014;

import android.content.Context;
import android.widget.Toast;

import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.api.ServerApi;

import java.util.HashMap;

/**
 * Sends a gang's power-up setting to updatePowerUpOption.aspx through ServerApi.post, and shows a
 * short toast with the given context when the reply is not "success".
 */
public class PowerUpUpdater {
	
	Context context;
	public PowerUpUpdater(Context context){
		this.context = context;
	}
	
	public void updatePowerUp(long gang_id,String powerUpOrder,boolean enable)
	{
		String status = "";
		try{
			HashMap<String, String> values = new HashMap<String, String>();
		    // All values go as strings; for example, enable true is sent as "true" and gang_id 42
		    // as "42".
		    values.put("gangId", "" + gang_id);
		    values.put("poweruporder", "" + powerUpOrder);
		    values.put("enable", "" + enable);
			status = ServerApi.post("updatePowerUpOption.aspx", values);
		    
		 }
		 catch(ServerException se){}
		// A ServerException leaves status as "", so it gets the same failure toast as a
		// non-success reply.
		if (!status.equalsIgnoreCase("success")) {
			try {
				Toast.makeText(context, "Fail to update powerup setting. Please try again",
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
			}
		}
	}

}
