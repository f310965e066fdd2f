package com.drareno.welvolio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.drareno.welvolio.utils.Connectivity;

/**
 * Reacts to connectivity broadcasts and starts NetworkIntentService only when a network is
 * available, holding a wake lock until that service releases it.
 */
public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// The incoming broadcast intent is reused with its component replaced, so the service
		// receives the broadcast's extras.
		if(Connectivity.isNetworkAvailable(context)) {	// network connection established

		    // Explicitly specify that IntentService will handle the intent.
		    ComponentName comp = new ComponentName(context.getPackageName(),
		            NetworkIntentService.class.getName());
		    // Start the service, keeping the device awake while it is launching.
		    startWakefulService(context, (intent.setComponent(comp)));
		   
		}
		else{
			Log.i("GymMobile", "No Network connection.");
		}
		
	}
    
}
