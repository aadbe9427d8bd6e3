/*
 * Subclasses Gson's TypeToken so that getType() yields Bundle, letting NGWorker deserialize its
 * stored bundle.
 */
package com.dalmelin.manager.worker;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;

public final class BundleTypeToken extends TypeToken<Bundle> {
public final NGWorker worker;

    public BundleTypeToken(NGWorker worker) {
        super();
        this.worker = worker;
    }

}
