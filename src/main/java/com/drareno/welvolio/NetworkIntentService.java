package com.drareno.welvolio;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Runs on the IntentService worker thread. completeWakefulIntent must stay the last step on every
 * path, or the receiver's wake lock is never released.
 */
public class NetworkIntentService extends IntentService{

	public NetworkIntentService() {
		super("NetworkIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i("GymMobile", "Network connection established.");
		
		// The flag defaults to false when it has never been stored.
		SharedPreferences sharedPref = this.getSharedPreferences(
				"shredpref", Context.MODE_PRIVATE);

		Boolean is_login = sharedPref.getBoolean(
				"is_login", false);
		
		if(is_login){
		}
		
		// Release the wake lock provided by the WakefulBroadcastReceiver.
        NetworkChangeReceiver.completeWakefulIntent(intent);
	}

}
