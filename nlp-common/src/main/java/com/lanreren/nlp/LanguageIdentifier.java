package com.lanreren.nlp;

import com.lanreren.nlp.lang.LanguageEnum;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * A interface for text language detection
 */
@NullMarked
public interface LanguageIdentifier {
    /**
     * Append text to the detector
     *
     * @param pText a {@link java.lang.String} object.
     * @return a {@link LanguageIdentifier} object.
     */
    LanguageIdentifier append(String pText);

    /**
     * Gets the detected language
     *
     * @return a {@link LanguageEnum} object.
     */
    LanguageEnum getLanguage();

    /**
     * Factory method: get language from text
     *
     * @param pText the text to detect
     * @return the language, never null
     */
    default LanguageEnum getLanguage(final String pText) {
        // Text already appended to this instance is ignored: a separate detector is created and
        // used for this call only.
        return NlpFactory.createLanguageIdentifier().append(pText).getLanguage();
    }

    /**
     * Factory method: get language from text
     *
     * @param pText the text to detect
     * @return the language, never null
     */
    static LanguageEnum detect(@Nullable String pText) {
        // A null text yields UNSUPPORTED without creating a detector.
        if (pText == null) {
            return LanguageEnum.UNSUPPORTED;
        } else {
            return NlpFactory.createLanguageIdentifier().append(pText).getLanguage();
        }
    }

    /**
     * Factory method: get language from title and text
     *
     * @param pTitle the title to detect
     * @param pText  the text to detect
     * @return the language, never null
     */
    static LanguageEnum detect(final String pTitle, final String pText) {
        // Title and text go through one detector, so they are judged as a single sample rather
        // than separately.
        var detector = NlpFactory.createLanguageIdentifier();
        detector
                .append(pTitle).append(" ")
                .append(pText);
        return detector.getLanguage();
    }

    /**
     * Clear the detector for a new detection or destroy the detector
     *
     * @throws Exception
     */
    void clear() throws Exception;

    /**
     * Return the amount of text given to the detector
     *
     * @return the amount of text given to the detector
     */
    int getSampleSize();

}
