/*
 * Reports whether the device currently has a usable Wi-Fi or mobile data connection.
 */
package com.drareno.welvolio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Connectivity {

    /**
     * Returns true when at least one Wi-Fi or mobile network reports both connected and available.
     * Other network types, such as Ethernet, are ignored.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isMobile=false,isWifi=false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] infoAvailableNetworks = cm.getAllNetworkInfo();

        // A null array counts as no network, so the method returns false.
        if (infoAvailableNetworks != null) {
            for (NetworkInfo network : infoAvailableNetworks) {

                if (network.getType() == ConnectivityManager.TYPE_WIFI)
                    if (network.isConnected() && network.isAvailable())
                        isWifi = true;

                if (network.getType() == ConnectivityManager.TYPE_MOBILE)
                    if (network.isConnected() && network.isAvailable())
                        isMobile = true;
            }
        }
        return isMobile || isWifi;
    }
}
