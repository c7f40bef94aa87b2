/*
 * Checks that the modal keyword of a sentence sets its requirement priority in English, French and
 * German. Questions, plain statements and the UNSUPPORTED language give null.
 */
package com.lanreren.nlp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lanreren.nlp.lang.LanguageEnum;
import com.lanreren.nlp.lang.PriorityEnum;
import com.lanreren.nlp.lang.ProbabilityEnum;

import org.junit.jupiter.api.Test;

class RequirementIdentifierTest {

    /**
     * Asserts that every analyzed sentence gets High probability and the requested language, then
     * returns only its priority.
     */
    private static PriorityEnum priority(LanguageEnum pLang, String pSentence) {
        var info = NlpFactory.createRequirementIdentifier(pLang).analyze(pSentence);
        assertEquals(ProbabilityEnum.High, info.getProbability());
        assertEquals(pLang, info.getLanguage());
        return info.getPriority();
    }

    @Test
    void givesPriorityOfKeyword() {
        assertEquals(PriorityEnum.Must, priority(LanguageEnum.EN, "The system must log every access."));
        // "shall" ranks the same as "must".
        assertEquals(PriorityEnum.Must, priority(LanguageEnum.EN, "The system shall log every access."));
        assertEquals(PriorityEnum.Should, priority(LanguageEnum.EN, "The system should log every access."));
        assertEquals(PriorityEnum.Could, priority(LanguageEnum.EN, "The system may log every access."));
        assertEquals(PriorityEnum.Must, priority(LanguageEnum.FR, "Le système doit journaliser chaque accès."));
        assertEquals(PriorityEnum.Could, priority(LanguageEnum.DE, "Das System kann jeden Zugriff protokollieren."));
    }

    @Test
    void givesNullWithoutRequirement() {
        var english = NlpFactory.createRequirementIdentifier(LanguageEnum.EN);
        // A question led by the keyword is not a requirement.
        assertNull(english.analyze("Must the system log every access?"));
        assertNull(english.analyze("The system logs every access."));
        // Unlike WordIdentifierImpl, which falls back to English rules, an UNSUPPORTED language
        // yields null even for an English "must" sentence.
        assertNull(NlpFactory.createRequirementIdentifier(LanguageEnum.UNSUPPORTED).analyze("The system must log."));
    }
}
