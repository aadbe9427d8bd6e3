/*
 * Callback pair through which a request hands back its success or failure payload.
 */
package com.dalmelin.manager.services;

public interface RequestResponse {
    void onSuccess(Object data);

    void onFailure(Object data);
}
