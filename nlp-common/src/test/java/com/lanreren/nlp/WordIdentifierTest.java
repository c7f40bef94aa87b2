/*
 * Checks word, conjunction and negation hits through the [start, end) ranges that WordIdentifier
 * reports.
 */
package com.lanreren.nlp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanreren.nlp.lang.LanguageEnum;
import com.lanreren.nlp.lang.SubTextProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.junit.jupiter.api.Test;

class WordIdentifierTest {

    /**
     * Runs one WordIdentifier method, given as a BiConsumer, and collects the substring of each
     * hit.
     */
    private static List<String> hits(LanguageEnum pLang, String pText,
            BiConsumer<WordIdentifier, SubTextProcessor> pMethod) {
        var found = new ArrayList<String>();
        pMethod.accept(NlpFactory.createWordIdentifier(pLang), (text, start, end) -> found.add(text.substring(start, end)));
        return found;
    }

    @Test
    void findsWords() {
        var ranges = new ArrayList<Integer>();
        NlpFactory.createWordIdentifier(LanguageEnum.EN).forEachWords("Save it, now!", (text, start, end) -> {
            ranges.add(start);
            ranges.add(end);
        });
        // These are the pairs [0,4) "Save", [5,7) "it" and [9,12) "now"; spaces, the comma and "!"
        // are skipped.
        assertEquals(List.of(0, 4, 5, 7, 9, 12), ranges);
        String german = "Die Größe prüfen.";
        // Umlauts stay inside their words, and the final period is dropped.
        assertEquals(List.of("Die", "Größe", "prüfen"),
                hits(LanguageEnum.DE, german, (w, p) -> w.forEachWords(german, p)));
    }

    @Test
    void findsConjunctionsAndNegations() {
        String english = "Save it as soon as the user is not idle.";
        assertEquals(List.of("as soon as"), hits(LanguageEnum.EN, english, (w, p) -> w.forEachConjunction(english, p)));
        // UNSUPPORTED falls back to English rules, so "not" is still found.
        assertEquals(List.of("not"), hits(LanguageEnum.UNSUPPORTED, english, (w, p) -> w.forEachNegate(english, p)));
        String french = "Le système ne doit pas bloquer.";
        // The French negation is one hit that spans "ne … pas" together with the verb between
        // them.
        assertEquals(List.of("ne doit pas"), hits(LanguageEnum.FR, french, (w, p) -> w.forEachNegate(french, p)));
    }
}
