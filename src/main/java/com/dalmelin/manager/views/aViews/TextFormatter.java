package com.dalmelin.manager.views.aViews;

/** The advertisement's text as the views show it: trimmed, never null. */
public final class TextFormatter {
    public static String format(String text) {
        return text == null ? "" : text.trim();
    }
}
