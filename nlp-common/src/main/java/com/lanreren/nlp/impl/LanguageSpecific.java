/*
 * Per-language rules for requirement and text analysis. Each implementation supplies the
 * modal-verb patterns with their priority, the negation and conjunction patterns, and a locale;
 * factory picks the implementation for a language.
 */
package com.lanreren.nlp.impl;

import com.lanreren.nlp.lang.LanguageEnum;

import java.util.Locale;
import java.util.regex.Pattern;

interface LanguageSpecific {

    RequirementInfoImpl getRequirementIdentificationVerbMust();

    RequirementInfoImpl getRequirementIdentificationVerbShould();

    RequirementInfoImpl getRequirementIdentificationVerbCould();

    Pattern getNegatePattern();

    Pattern getConjunctionPattern();

    Locale getLocale();

    static LanguageSpecific factory(String pLang) {
        return factory(LanguageEnum.fromCode(pLang));
    }

    /**
     * Only EN, FR and DE have implementations; any other value, including one reached through a
     * string code, throws UnsupportedOperationException.
     */
    static LanguageSpecific factory(LanguageEnum pLang) {
        return switch (pLang) {
            case EN -> new LanguageSpecificEN();
            case FR -> new LanguageSpecificFR();
            case DE -> new LanguageSpecificDE();
            default -> throw new UnsupportedOperationException(pLang.toString());
        };
    }
}
