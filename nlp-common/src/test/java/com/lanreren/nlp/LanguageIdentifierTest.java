/*
 * Checks language detection for English, French and German sentences, with a title plus body and
 * with null. It also checks that the accumulating identifier drops code-like tokens from its
 * sample and forgets its sample on clear.
 */
package com.lanreren.nlp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanreren.nlp.lang.LanguageEnum;

import org.junit.jupiter.api.Test;

class LanguageIdentifierTest {

    @Test
    void detectsEachLanguage() {
        assertEquals(LanguageEnum.EN, LanguageIdentifier.detect("The system shall store every order in the database."));
        assertEquals(LanguageEnum.FR, LanguageIdentifier.detect("Le système doit enregistrer chaque commande dans la base de données."));
        assertEquals(LanguageEnum.DE, LanguageIdentifier.detect("Das System muss jede Bestellung in der Datenbank speichern."));
        // The two-argument form detects English from a one-word title together with a body
        // sentence.
        assertEquals(LanguageEnum.EN, LanguageIdentifier.detect("Orders", "The user can cancel an order before it is shipped."));
        // Null input yields UNSUPPORTED rather than an exception.
        assertEquals(LanguageEnum.UNSUPPORTED, LanguageIdentifier.detect(null));
    }

    @Test
    void removesCodeAndClears() throws Exception {
        var identifier = NlpFactory.createLanguageIdentifier();
        // "REQ_12" and "v2" each become one space: "    ok".
        identifier.append("REQ_12 v2 ok");
        assertEquals(6, identifier.getSampleSize());

        identifier.append("Le système doit enregistrer chaque commande dans la base de données.");
        // clear drops the French sample and resets the size to 0, so the English text that follows
        // decides the language alone.
        identifier.clear();
        assertEquals(0, identifier.getSampleSize());
        identifier.append("The system shall store every order in the database.");
        assertEquals(LanguageEnum.EN, identifier.getLanguage());
    }
}
