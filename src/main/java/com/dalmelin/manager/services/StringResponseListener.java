package com.dalmelin.manager.services;

import com.android.volley.Response;

/** Hands the body of a GET request to its response. */
public final class StringResponseListener implements Response.Listener<String> {
    public final RequestResponse response;

    public StringResponseListener(RequestResponse response) {
        this.response = response;
    }

    @Override
    public void onResponse(String body) {
        DownloadMannager.postResponse(response, body, true);
    }
}
