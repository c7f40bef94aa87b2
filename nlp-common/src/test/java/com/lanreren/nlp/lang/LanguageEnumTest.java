/*
 * Checks that fromCode accepts only all-lower or all-upper codes; mixed case and null give
 * UNSUPPORTED.
 */
package com.lanreren.nlp.lang;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LanguageEnumTest {

    @Test
    void fromCodeTakesExactCodes() {
        assertEquals(LanguageEnum.FR, LanguageEnum.fromCode("fr"));
        assertEquals(LanguageEnum.FR, LanguageEnum.fromCode("FR"));
        assertEquals(LanguageEnum.UNSUPPORTED, LanguageEnum.fromCode("Fr"));
        assertEquals(LanguageEnum.UNSUPPORTED, LanguageEnum.fromCode(null));
    }
}
