/*
 * Schedules and runs one-time background jobs through WorkManager. enqueueJob turns an optional
 * Bundle into JSON using a Gson with BundleAdapterFactory, stores it under "JOBBUNDLE" next to job
 * type 2, and enqueues the request with a tag and delay. doWork reads both keys back with the same
 * adapter factory. For type 2 it passes the bundle, or an empty one, to
 * RegistrationIntentService.staticjobs, and other types do nothing.
 */
package com.dalmelin.manager.worker;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dalmelin.communication.RegistrationIntentService;
import com.dalmelin.manager.connect.annotation.BundleAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class NGWorker extends Worker {
    // region//***** public static*****

    public static UUID enqueueDefault() {
        // A null bundle means no payload, a null tag means the default tag, and a zero delay means
        // no initial wait.
        return enqueueJob(null, null, 0);
    }

    public static UUID enqueueJob(Bundle b, String tag, long delay) {

        if (tag == null)
            tag = "ngjobWork2";


        Data.Builder datab = new Data.Builder();
        if (b != null) {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new BundleAdapterFactory())
                    .create();
            // The bundle travels as a JSON string because Data holds only primitives and strings.
            datab.putString("JOBBUNDLE", gson.toJson(b));
            Log.e("benakh", gson.toJson(b));
        }

        // The job type is always 2 from here. build() throws if the data exceeds WorkManager's
        // size limit, so a large bundle fails here.
        Data data = datab.
                putInt("JOBTYPE", 2).
                build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NGWorker.class)
                .setInputData(data)
                .addTag(tag).
                        setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .build();
        // The no-argument getInstance() throws unless WorkManager was already initialized, which
        // MainApplication does.
        WorkManager.getInstance().enqueue(request);

        // Callers can use this id to observe or cancel the request.
        return request.getId();
    }

    // endregion public static
    //***********************************************************************************
    //***********************************************************************************
    // region//***** Contructor and Finalize  *****

    public NGWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    // endregion Contructor and Finalize
    //***********************************************************************************
    //***********************************************************************************
    // region//***** Override  *****

    @Override
    @NonNull
    public Result doWork() {

        // A missing type reads as 0, which matches no case.
        int jobType = getInputData().getInt("JOBTYPE", 0);

        String value = getInputData().getString("JOBBUNDLE");
        Bundle b = null;
        if (value != null) {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new BundleAdapterFactory())
                    .create();
            Log.e("benakh", "b:" + value);
            try {
                // The token's getType() supplies Bundle as the target type, and the adapter
                // factory rebuilds it.
                b = gson.fromJson(value, new BundleTypeToken(this).getType());
                try {
                    Log.e("benakh", b.toString());
                } catch (Throwable e) {

                }
            } catch (Throwable e) {
                // unparsable bundle: the job runs without one
            }
        }
        switch (jobType) {
            case 1: {

                break;
            }

            case 2: {
                // Substituting an empty bundle means staticjobs never receives null.
                b = b == null ? new Bundle() : b;
                RegistrationIntentService.staticjobs(getApplicationContext(), b, true);
                break;
            }
        }


        // Success is returned even after a parse failure or an unknown type, so WorkManager does
        // not retry.
        return Result.success();
    }

    // endregion Override

}
