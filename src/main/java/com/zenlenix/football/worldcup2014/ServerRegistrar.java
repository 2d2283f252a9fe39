package com.zenlenix.football.worldcup2014;

import android.content.Context;
import android.util.Log;

import com.geniteam.roleplayinggame.utils.GameState;
import com.google.android.gcm.GCMRegistrar;
import com.zenlenix.soccer.preferences.ActivityRefs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

public final class ServerRegistrar {
    private static final Random random = new Random();

    /**
     * Sends params as a form POST. A malformed endpoint throws IllegalArgumentException. Network
     * errors and non-200 statuses are only logged, never thrown; true only on status 200.
     */
    public static boolean postForm(String endpoint, Map<String, String> params) {
        URL url;
        try {
            url = new URL(endpoint);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + endpoint);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Entry<String, String>> iterator = params.entrySet().iterator();

        // constructs the POST body using the parameters
        while (iterator.hasNext()) {
            Entry<String, String> param = iterator.next();
            // Keys and values are appended unencoded, in the map's iteration order.
            bodyBuilder.append(param.getKey()).append('=')
                    .append(param.getValue());
            // '&' goes only between pairs. Two entries give "k1=v1&k2=v2", with no trailing '&'.
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        Log.v("Soccer", "Posting to " + url);
        
        // Encoded with the platform default charset. The byte count, not the char count, sets the
        // fixed length below.
        byte[] bytes = body.getBytes();

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // The length declared here must equal the number of bytes written.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded;charset=UTF-8");
            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // handle the response
            int status = conn.getResponseCode();
            // Thrown only to reach the catch below, which logs it.
            if (status != 200) {
              throw new IOException("Post failed with error code " + status);
            }
            return true;
        }
        catch(IOException e)
        {
        	Log.i("postException","postIOException "+e.getMessage());
        	return false;
        }
        catch(Exception e){
        	Log.i("postException","postException "+e.getMessage());
        	return false;
        }finally {
            if (conn != null) {
              conn.disconnect();
            }
        }
    }

    /**
     * Posts the registration id with the gang id. Returns false without posting when
     * GameState.gang is null.
     */
    public static boolean registerDevice(Context context, String regId) {
        boolean registered = false;
        Log.i("Soccer", "registering device");   
        Map<String, String> params = new HashMap<String, String>();
        params.put("registrationId", regId);
        
        
        if(GameState.gang!=null){
        params.put("gangId", ""+GameState.gang.getId());
        // Backoff starts at 2000 ms plus 0–999 ms of random jitter (e.g. 2437) and doubles after
        // each failed attempt.
        long i = 2000;
        i +=random.nextInt(1000);
        
        
        long backoff = i;

        // Once GCM returns a registration id, we need to register on our server
        // As the server might be down, we will retry it a couple times.
        for (int j = 1; j <= 5; j++) {
            Log.d("Soccer", "Attempt #" + j + " to register");
            try {
            	if(!ServerRegistrar.postForm(ActivityRefs.serverUrl + "updateRigistationId.aspx", params))
                  throw new IOException();
            	else{
                // The device is marked as registered on the server once the post succeeds.
                GCMRegistrar.setRegisteredOnServer(context, true);
                registered = true;
            	}
                return registered;
            } catch (IOException e) {
                // Here we are simplifying and retrying on any error.
                Log.e("Soccer", "Failed to register on attempt " + j, e);
                if (j == 5) {
                    break;
                }
                try {
                    Log.d("Soccer", "Sleeping for " + backoff + " ms before retry");
                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {
                    Log.d("Soccer", "Thread interrupted: abort remaining retries!");
                    // Restores the interrupt flag so callers can still see the interruption.
                    Thread.currentThread().interrupt();
                    return false;
                }
                // increase backoff exponentially
                backoff *= 2;
            }

        }
      }
        return false;
    }

}
