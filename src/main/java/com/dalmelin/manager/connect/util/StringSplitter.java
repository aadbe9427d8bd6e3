package com.dalmelin.manager.connect.util;

import java.util.regex.Pattern;

/** Splits a header value at a delimiter, trimming each part and dropping the quote character. */
public final class StringSplitter {
    public final String text, delimiter;
    public final char quote;

    public StringSplitter(String text, String delimiter, char quote) {
        this.text = text;
        this.delimiter = delimiter;
        this.quote = quote;
    }

    public String[] split() {
        String[] parts = text.split(Pattern.quote(delimiter));
        for (int i = 0; i < parts.length; i++) parts[i] = parts[i].replace(String.valueOf(quote), "").trim();
        return parts;
    }
}
