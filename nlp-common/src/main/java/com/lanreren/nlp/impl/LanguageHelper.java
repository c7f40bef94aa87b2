package com.lanreren.nlp.impl;

class LanguageHelper {

    /**
     * Is sample and text at position will be the exact same and the text at position must come before sample.
     *
     * @param pText   the full text where the sample is present
     * @param pPosition   the position
     * @param pSample the sample searched
     * @return true if the sample ends just before the position, ignoring case
     */
    public static boolean positiveLookBehind(final String pText, final int pPosition, final String pSample) {
        // Compares backwards from the character before pPosition. Text "abcdef", position 3,
        // sample "BC" checks 'c' at 2 and 'b' at 1, so the result is true.
        final var sampleL = pSample.length();
        for (var i = 1; i <= sampleL; i++) {
            var c1 = Character.toLowerCase(pSample.charAt(sampleL - i));
            var posT = pPosition - i;
            // A sample longer than the text before pPosition gives false instead of an index
            // error.
            if (posT < 0) return false;
            var c2 = Character.toLowerCase(pText.charAt(posT));
            if (c2 != c1) return false;
        }
        return true;
    }

    /**
     * Is sample and text at position will be the exact same and the text at position must come after sample.
     *
     * @param pText   the full text to check
     * @param pPosition   the position
     * @param pSample the sample searched
     * @return true if the sample starts at the position, ignoring case
     */
    public static boolean positiveLookAfter(final String pText, final int pPosition, final String pSample) {
        var sampleL = pSample.length();

        // A negative position, or fewer than sampleL characters from pPosition on, gives false
        // before any charAt. For "abcdef" and "EF", position 4 is true and position 5 is false.
        if (pPosition < 0) return false;
        var textL = pText.length();
        var remain = textL - pPosition;
        if (remain < sampleL) return false;


        for (var i = 0; i < sampleL; i++) {
            var c1 = Character.toLowerCase(pSample.charAt(i));
            var c2 = Character.toLowerCase(pText.charAt(pPosition + i));
            if (c2 != c1) return false;
        }
        return true;
    }


}
