/*
 * Volley error callback for the byte request started on error -55. It schedules an
 * ErrorRetryAction while the parent still has retries left, and otherwise posts failure to the
 * parent's response.
 */
package com.dalmelin.manager.services;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorRetryListener implements Response.ErrorListener {

    public final DownloadRetryListener parent;

    public ErrorRetryListener(DownloadRetryListener parent) {
        this.parent = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The limit matches the parent listener's: with maxRetries 3 and attempt 3 no retry is
        // left, so failure is posted.
        if (parent.maxRetries - parent.attempt > 0) {
            DownloadMannager.runWithDelay(new ErrorRetryAction(this), parent.attempt + 1);
        } else {
            DownloadMannager.postResponse(parent.response, parent.advertise, false);
        }
    }
}
