/*
 * Wraps one Volley POST in a final field that the caller must add to a request queue. The body is
 * data.toJson() as UTF-8 JSON. The reply is decoded as UTF-8, turned into a payload by
 * PayloadBuilder and passed to response.onSuccess. Network and parse errors both reach the error
 * lambda.
 */
package com.dalmelin.manager.connect;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dalmelin.manager.services.DownloadMannager;
import com.dalmelin.manager.services.RequestResponse;
import com.dalmelin.manager.views.PayloadBuilder;

import java.nio.charset.StandardCharsets;

/**
 * The POST behind sendIfAllowed: the model as JSON, the reply read by PayloadBuilder. Volley does
 * not retry by itself; the response (RetryingResponse) does.
 */
public final class ConnectionRequest {
    public final Request<Object> request;

    public ConnectionRequest(String url, final RequestResponse response, final HttpRequestModel data,
                             final boolean translatePersianNumbers, int timeoutMs) {
        request = new Request<Object>(Request.Method.POST, url, error -> {
            // A model that is also an ErrorListener hears of the error first, and only then is the
            // response told of the failure.
            if (data instanceof DownloadMannager.ErrorListener) ((DownloadMannager.ErrorListener) data).onError(error);
            response.onFailure(error);
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // A null model sends an empty body.
                return data == null ? new byte[0] : data.toJson().getBytes(StandardCharsets.UTF_8);
            }

            @Override
            protected Response<Object> parseNetworkResponse(NetworkResponse networkResponse) {
                try {
                    String body = new String(networkResponse.data, StandardCharsets.UTF_8);
                    Object payload = PayloadBuilder.toPayload(new PayloadBuilder().build(body, translatePersianNumbers));
                    return Response.success(payload, HttpHeaderParser.parseCacheHeaders(networkResponse));
                } catch (Exception e) {
                    // A failed parse becomes a ParseError, which Volley hands to the error lambda
                    // above.
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(Object payload) {
                response.onSuccess(payload);
            }
        };
        request.setShouldCache(false);
        // Zero retries with multiplier 1 means one attempt bounded by timeoutMs; any retrying is
        // left to the response.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1));
    }
}
