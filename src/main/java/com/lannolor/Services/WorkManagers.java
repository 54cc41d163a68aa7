/*
 * Worker that starts AmoldDisplayService, as a foreground service from Android O on and with a
 * plain start before that, and always reports success. AmoldDisplayService enqueues it when a call
 * returns to idle.
 */
package com.lannolor.Services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class WorkManagers extends Worker {
    Context context;

    public WorkManagers(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context=context;
    }

    @NonNull
    @Override
    public Result doWork() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The service calls startForeground in onCreate, which a foreground-service start
            // requires.
            ContextCompat.startForegroundService(context, new Intent(getApplicationContext(), AmoldDisplayService.class));
        } else {
            Intent service = new Intent(context, AmoldDisplayService.class);
            getApplicationContext().startService(service);
        }
        return Result.success();
    }
}
