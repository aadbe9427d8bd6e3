/*
 * A GET whose whole body is delivered as bytes, never cached. parseNetworkResponse stores the
 * reply headers before returning success, and deliverResponse then passes the bytes to the
 * listener.
 */
package com.dalmelin.manager.connect.annotation;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/** A GET whose whole body is the answer; the reply's headers are kept for naming the file. */
public final class ByteArrayRequest extends Request<byte[]> {
    public final Response.Listener<byte[]> listener;
    public Map<String, String> headers;

    public ByteArrayRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
        setShouldCache(false);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // Set while parsing, which precedes delivery, so the headers are already in place when the
        // listener runs.
        headers = response.headers;
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] data) {
        listener.onResponse(data);
    }
}
