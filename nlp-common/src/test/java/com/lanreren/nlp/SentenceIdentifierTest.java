/*
 * Checks the two sentence cutters: the rule-based forEachSentences and the ICU-based cutIcu and
 * forEachSentenceIcu.
 */
package com.lanreren.nlp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanreren.nlp.lang.LanguageEnum;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SentenceIdentifierTest {

    @Test
    void forEachSentencesKeepsAbbreviationsAndFlushesTail() {
        var sentences = new ArrayList<String>();
        NlpFactory.createSentenceIdentifier().forEachSentences(
                "Fruits, etc. are sold. Use e.g. apples in v1.2 now... Then stop. Trailing text",
                (text, start, end) -> sentences.add(text.substring(start, end)));
        // The abbreviations "etc." and "e.g.", the version "v1.2" and "now..." end no sentence;
        // ranges exclude the final period, and text without one is still reported.
        assertEquals(List.of("Fruits, etc. are sold", "Use e.g. apples in v1.2 now... Then stop", "Trailing text"),
                sentences);
    }

    @Test
    void cutIcuSplitsAtLineBreaks() {
        var identifier = NlpFactory.createSentenceIdentifier();
        var text = "Title\r\nThe first sentence. The second one.";
        var cuts = identifier.cutIcu(text, LanguageEnum.EN);
        // The list holds start/end pairs: [0,7) is "Title\r\n", [7,27) is "The first sentence. "
        // and [27,42) is "The second one."; ranges keep trailing spaces and line breaks.
        assertEquals(List.of(0, 7, 7, 27, 27, 42), cuts);

        var ranges = new ArrayList<Integer>();
        identifier.forEachSentenceIcu(text, (t, start, end) -> {
            ranges.add(start);
            ranges.add(end);
        }, LanguageEnum.UNSUPPORTED);
        assertEquals(cuts, ranges);
    }
}
