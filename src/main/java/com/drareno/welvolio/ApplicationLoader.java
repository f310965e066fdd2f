package com.drareno.welvolio;

import android.app.Application;
import android.util.Log;

import welvolio.DaoMaster;
import welvolio.DaoSession;

/** Application class: holds the one greenDAO session every dbFunctions helper shares. */
public class ApplicationLoader extends Application {

    private DaoSession daoSession;

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "welvolio-db", null).getWritableDatabase()).newSession();
        }
        return daoSession;
    }

    /** Stand-in for the analytics service (no analytics library is a dependency): only logs the screen/event label. */
    public void setGoogleAnalytics(String label) {
        Log.i("GymMobile", "analytics: " + label);
    }
}
