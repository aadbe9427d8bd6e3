/*
 * Background task that delivers a stored result to a RequestResponse, calling onSuccess or
 * onFailure with the data according to the success flag.
 */
package com.dalmelin.manager.services;

import android.os.AsyncTask;

public final class ResponseNotifyTask extends AsyncTask{
    public final RequestResponse response;
    public final boolean success;
    public final Object data;

    public ResponseNotifyTask(RequestResponse response, boolean success, Object data) {
        this.response = response;
        this.success = success;
        this.data = data;
    }

    @Override
    public final String doInBackground( Object[] params) {
        try {
            // A null response makes the task do nothing. Exceptions from the callback are printed
            // and not passed on.
            if (response != null) {
                if (success) {
                    response.onSuccess(data);
                } else {
                    response.onFailure(data);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
    }
}
