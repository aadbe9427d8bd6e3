/*
 * On a Volley error, this listener schedules the same GET again through DownloadMannager with the
 * attempt number raised by one, but only while retries remain and the error is a timeout,
 * connection, network or parse failure. Any other error, or an error on the last allowed attempt,
 * goes to the response as a failure through postResponse.
 */
package com.dalmelin.manager.services;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.dalmelin.common.BaseTask;

/** Retries a failed GET request like RetryingResponse, then reports the failure. */
public final class RetryErrorListener implements Response.ErrorListener {
    public final int maxRetries, attempt;
    public final String url;
    public final Context context;
    public final RequestResponse response;

    public RetryErrorListener(int maxRetries, int attempt, String url, Context context, RequestResponse response) {
        this.maxRetries = maxRetries;
        this.attempt = attempt;
        this.url = url;
        this.context = context;
        this.response = response;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // With maxRetries 3 and attempt 3 the difference is 0, so there is no retry; attempt 1
        // retries as attempt 2. Other error kinds, such as ServerError or AuthFailureError, fail
        // at once.
        if (maxRetries - attempt > 0 && (error instanceof TimeoutError || error instanceof NoConnectionError ||
                error instanceof NetworkError || error instanceof ParseError)) {
            // The delay argument is attempt + 1, so the wait grows with each try; its unit is
            // whatever runWithDelay uses.
            DownloadMannager.runWithDelay(new BaseTask() {
                @Override
                public void run() {
                    DownloadMannager.sendGetRequest(url, context, response, attempt + 1, maxRetries);
                }
            }, attempt + 1);
        } else {
            DownloadMannager.postResponse(response, error, false);
        }
    }
}
