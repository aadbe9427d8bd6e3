/*
 * Wraps a request's response so connection-type failures are retried after a delay before the
 * wrapped response hears of them. The fields keep every argument needed to resend the same
 * request, and the retry actions read them back.
 */
package com.dalmelin.manager.services;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.dalmelin.manager.connect.HttpRequestModel;

/*
 * Retrying Response
 * When a requset fails we replace the request response with this response
 * then in this response if it has problem with connection we retry to send it again
 */
public final class RetryingResponse implements RequestResponse {


    public final RequestResponse response;
    /**
     * attempt is the try this wrapper belongs to, and retries stop once it reaches maxRetries.
     */
    public final int maxRetries, attempt;
    public final String url;
    public final DownloadMannager.RequesType requestType;
    public final HttpRequestModel model;
    public final Context context;
    public final boolean saveFile;

    public RetryingResponse(RequestResponse response, int maxRetries, int attempt, String url,
                            DownloadMannager.RequesType requestType, HttpRequestModel model,
                            Context context, boolean saveFile) {

        this.response = response;
        this.maxRetries = maxRetries;
        this.attempt = attempt;
        this.url = url;
        this.requestType = requestType;
        this.model = model;
        this.context = context;
        this.saveFile = saveFile;
    }

    @Override
    public void onFailure(Object data) {
        // With two or more tries left the same url is reused. For example, with maxRetries 3,
        // attempt 0 or 1 goes to RetryRequestAction.
        if (maxRetries - attempt > 1 && (data instanceof TimeoutError || data instanceof NoConnectionError ||
                data instanceof NetworkError || data instanceof ParseError)) {
            DownloadMannager.runWithDelay(new RetryRequestAction(this), attempt + 1);
        } else if (maxRetries - attempt > 0 && (data instanceof TimeoutError || data instanceof NoConnectionError ||
                data instanceof NetworkError || data instanceof ParseError)) {
            // Exactly one try left, e.g. maxRetries 3 and attempt 2, resolves the url again
            // through RetryRequestWithUrlAction.
            DownloadMannager.runWithDelay(new RetryRequestWithUrlAction(this), attempt + 1);
        } else {
            // Any other error type, or no tries left, goes straight to the wrapped response as a
            // failure with the original data.
            DownloadMannager.postResponse(response, data, false);
        }
    }

    @Override
    public void onSuccess(Object data) {
        // Success is forwarded with the data unchanged.
        DownloadMannager.postResponse(response, data, true);
    }
}
