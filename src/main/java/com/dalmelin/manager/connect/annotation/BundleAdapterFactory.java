/*
 * Makes Gson read and write Bundle and its subclasses. write stores each entry as a two-element
 * array of the value's simple class name and its String.valueOf text, and read parses by that name
 * back into an int, long, double or boolean, putting anything else as a string. For example, key
 * "n" holding Integer 5 is written as "n":["Integer","5"].
 */
package com.dalmelin.manager.connect.annotation;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson's form of a Bundle: each entry as [type, value], so strings, ints, longs, doubles and
 * booleans come back as they went.
 */
public final class BundleAdapterFactory implements TypeAdapterFactory {
    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returning null tells Gson this factory does not handle the type, so other adapters are
        // tried.
        if (!Bundle.class.isAssignableFrom(type.getRawType())) return null;
        return (TypeAdapter<T>) new TypeAdapter<Bundle>() {
            @Override
            public void write(JsonWriter out, Bundle bundle) throws IOException {
                out.beginObject();
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    // Any value type is written by its text, but only the four kinds below come
                    // back typed.
                    out.name(key).beginArray().value(value.getClass().getSimpleName()).value(String.valueOf(value)).endArray();
                }
                out.endObject();
            }

            @Override
            public Bundle read(JsonReader in) throws IOException {
                Bundle bundle = new Bundle();
                in.beginObject();
                while (in.hasNext()) {
                    String key = in.nextName();
                    in.beginArray();
                    String kind = in.nextString(), value = in.nextString();
                    in.endArray();
                    // A kind outside these four falls to putString, so a Float written as
                    // ["Float","1.5"] returns as the String "1.5".
                    switch (kind) {
                        case "Integer": bundle.putInt(key, Integer.parseInt(value)); break;
                        case "Long": bundle.putLong(key, Long.parseLong(value)); break;
                        case "Double": bundle.putDouble(key, Double.parseDouble(value)); break;
                        case "Boolean": bundle.putBoolean(key, Boolean.parseBoolean(value)); break;
                        default: bundle.putString(key, value);
                    }
                }
                in.endObject();
                return bundle;
            }
        };
    }
}
