package com.lanreren.nlp.impl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jspecify.annotations.NonNull;

class CodeEliminator {
    /**
     * Matches word-like tokens that hold a digit or underscore, e.g. "v2" or "ID42".
     */
    static final Pattern CODE_REGEX = Pattern.compile("[A-Za-z-_0-9]*[_0-9][A-Za-z-_0-9]*");

    /**
     * Remove useless text for the identification algorithm.
     * For example, tokens containing digits or underscores are removed.
     *
     * @param pText the given text
     * @return the extracted text
     */
    static @NonNull String removeCode(final String pText) {
        // Null or blank input gives an empty string, never null.
        if (pText == null || pText.isBlank()) return "";
        Matcher matcher = CODE_REGEX.matcher(pText);
        // Each token becomes one space, so neighbouring words stay apart.
        return matcher.replaceAll(" ");
    }

}
