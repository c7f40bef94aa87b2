/*
 * Applies one language's conjunction and negation patterns, and a word BreakIterator for its
 * locale, to a text. Each hit is reported as the whole text plus a [start, end) range, so callers
 * take the substring themselves. The language rules are picked once in the constructor, and the
 * methods keep no other state.
 */
package com.lanreren.nlp.impl;

import com.lanreren.nlp.WordIdentifier;
import com.lanreren.nlp.lang.LanguageEnum;
import com.lanreren.nlp.lang.SubTextProcessor;

import java.text.BreakIterator;
import java.util.regex.Pattern;

import org.jspecify.annotations.NullMarked;

/**
 * Finds words, conjunctions and negations with the rules of one language. Each hit is sent to the
 * processor as the text and its [start, end) range.
 */
@NullMarked
class WordIdentifierImpl implements WordIdentifier {
    /**
     * Fixed at construction, so every call on this instance uses the same patterns and locale.
     */
    private final LanguageSpecific languageSpecific;

    WordIdentifierImpl(LanguageEnum pLang) {
        // Unsupported languages use the English rules, as sentence cutting does.
        this.languageSpecific = LanguageSpecific.factory(LanguageEnum.isSupported(pLang) ? pLang : LanguageEnum.EN);
    }

    @Override
    public void forEachConjunction(String pText, SubTextProcessor pConsumer) {
        forEachMatch(languageSpecific.getConjunctionPattern(), pText, pConsumer);
    }

    @Override
    public void forEachNegate(String pText, SubTextProcessor pConsumer) {
        forEachMatch(languageSpecific.getNegatePattern(), pText, pConsumer);
    }

    /**
     * Segments without a letter or a digit, such as spaces and punctuation, are skipped.
     */
    @Override
    public void forEachWords(String pText, SubTextProcessor pConsumer) {
        var iterator = BreakIterator.getWordInstance(languageSpecific.getLocale());
        iterator.setText(pText);
        int start = iterator.first();
        // Each pair of consecutive boundaries is one segment. For "Save it, now!" the segments are
        // [0,4) [4,5) [5,7) [7,8) [8,9) [9,12) [12,13); only [0,4), [5,7) and [9,12) hold letters
        // and are passed on.
        for (int end = iterator.next(); end != BreakIterator.DONE; start = end, end = iterator.next()) {
            // Testing code points treats a letter outside the basic plane as one character rather
            // than two surrogates.
            if (pText.substring(start, end).codePoints().anyMatch(Character::isLetterOrDigit)) {
                pConsumer.process(pText, start, end);
            }
        }
    }

    private static void forEachMatch(Pattern pPattern, String pText, SubTextProcessor pConsumer) {
        var matcher = pPattern.matcher(pText);
        // find resumes after the previous match, so hits never overlap; a multi-word pattern hit
        // such as "as soon as" arrives as a single range.
        while (matcher.find()) {
            pConsumer.process(pText, matcher.start(), matcher.end());
        }
    }
}
