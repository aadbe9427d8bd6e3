/*
 * Gson type token for a HashMap of String to Long, giving the same generic type as
 * UrlSizeMapToken.
 */
package com.dalmelin.manager.services;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class UrlSizeMapTypeToken extends TypeToken<HashMap<String, Long>> {
}
