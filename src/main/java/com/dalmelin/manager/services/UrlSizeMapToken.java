/*
 * Gson type token that carries the generic type of a HashMap from String keys to Long values.
 */
package com.dalmelin.manager.services;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class UrlSizeMapToken extends TypeToken<HashMap<String, Long>> {
}
