package com.dalmelin.manager.views;

import com.google.gson.JsonParser;

/** Reads a reply of the ad server into the payload that the responses get: a JsonObject. */
public final class PayloadBuilder {
    /** The reply text, with Persian digits made ASCII when asked. */
    public String build(String body, boolean translatePersianNumbers) {
        if (!translatePersianNumbers) return body;
        StringBuilder text = new StringBuilder(body);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '\u06F0' && c <= '\u06F9') text.setCharAt(i, (char) ('0' + c - '\u06F0'));
        }
        return text.toString();
    }

    public static Object toPayload(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
