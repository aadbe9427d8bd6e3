/*
 * Response for a request tied to one stored JAcKnowleg row. On success it deletes that row by id
 * and sets the server's retry index to the value it was created with. On failure it sets the index
 * one past that value.
 */
package com.dalmelin.manager.services;

import com.dalmelin.manager.db.CrashDatabase;
import com.dalmelin.manager.services.annotation.JAcKnowleg;

public final class KnowledgeDeleteResponse implements RequestResponse {

    public final VirtualServer server;
    public final JAcKnowleg knowledge;
    public final int retryIndex;

    public KnowledgeDeleteResponse(VirtualServer virtualServer, JAcKnowleg knowledge, int retryIndex) {
        server = virtualServer;
        this.knowledge = knowledge;
        this.retryIndex = retryIndex;
    }

    @Override
    public void onFailure(Object data) {
        // For example, a response created with retryIndex 2 sets 3 on failure.
        VirtualServer.setRetryIndex(server, retryIndex+1);
    }

    @Override
    public void onSuccess(Object data) {
        try {
            CrashDatabase.delete(JAcKnowleg.class, " id=? ", new String[]{"" + knowledge.id}, VirtualServer.getContext(server));
            // Reached only if the delete did not throw.
            VirtualServer.setRetryIndex(server, retryIndex);
        }catch (Throwable ignored){

        }
    }
}
