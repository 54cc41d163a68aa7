/*
 * Runs once per process, before any activity or service is created, so the face store and
 * WorkManager are ready for every later caller. The store has to be initialised here because its
 * methods use the static helper without checking it.
 */
package com.lannolor;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.clock.data.SaveFaceClockStore;

/**
 * Hands the face store its Context and starts WorkManager, which DashBoard and the service reach
 * through WorkManager.getInstance().
 */
public class ClockApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SaveFaceClockStore.initialize(this);
        WorkManager.initialize(this, new Configuration.Builder().build());
    }
}
