// Stand-in for Firebase Cloud Messaging (a push server that needs the maker's cloud project, not rebuilt here): the host hands messages and tokens to the service.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data;

    /**
     * Only sender and data here; real messages also carry notification fields.
     */
    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getFrom() {
        return from;
    }
}
