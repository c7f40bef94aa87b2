/*
 * Language detection backed by the langdetect library. A static block loads the en, de, fr and es
 * profiles once into the shared DetectorFactory, and each instance wraps one Detector. Appended
 * text is first stripped of code-like tokens. getLanguage reads the detector's probability list
 * and accepts only a sufficiently clear winner, while clear swaps in a fresh detector so the
 * instance can be reused.
 */
package com.lanreren.nlp.impl;

import com.cybozu.labs.langdetect.Detector;
import com.cybozu.labs.langdetect.DetectorFactory;
import com.cybozu.labs.langdetect.LangDetectException;
import com.cybozu.labs.langdetect.Language;
import com.lanreren.nlp.LanguageIdentifier;
import com.lanreren.nlp.lang.LanguageEnum;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.jspecify.annotations.NonNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class LanguageIdentifierCybozu implements LanguageIdentifier {
    private final static Logger LOGGER = LoggerFactory.getLogger(LanguageIdentifierCybozu.class);
    private Detector detector;
    private int sampleSize;

    static {
        // Load the language profiles once for all detectors
        String languageResourceFolder = "languages.profiles";
        // The fr profile serves as a probe: its URL is resolved first, and if it cannot be turned
        // into a URI, no profiles are loaded at all.
        URL knownResource = LanguageIdentifierCybozu.class.getResource("/" + languageResourceFolder + "/fr");//Known resource
        LOGGER.info("LanguageDetector constructor starts with {}", knownResource.toString());
        URI uri;
        try {
            uri = knownResource.toURI();
        } catch (URISyntaxException e1) {
            LOGGER.error(e1.getMessage());
            e1.printStackTrace();
            uri = null;
        }
        if (uri != null) {
            LOGGER.info("LanguageDetector constructor starts with {}", uri.toString());

            final var list = new String[]{"en", "de", "fr", "es"};
            ArrayList<String> data = new ArrayList<>();
            for (final var lang : list) {
                final InputStream inputStream = LanguageIdentifierCybozu.class
                        .getResourceAsStream("/" + languageResourceFolder + "/" + lang);
                assert inputStream != null;
                var inputStreamReader = new InputStreamReader(inputStream, Charset.forName("UTF-8"));
                var bufferedReader = new BufferedReader(inputStreamReader);
                String line = null;
                try {
                    // Only the first line of each profile is read, so each resource must hold its
                    // whole profile on one line. If reading fails, null is added for that
                    // language.
                    line = bufferedReader.readLine();
                    bufferedReader.close();
                    inputStreamReader.close();
                    inputStream.close();
                } catch (IOException e) {
                }
                data.add(line);
            }
            try {
                // Profiles are handed to the shared factory as strings; a load error is logged and
                // not rethrown.
                DetectorFactory.loadProfile(data);
            } catch (LangDetectException e) {
                LOGGER.error(e.getMessage());
                e.printStackTrace();
            }

        }
    }

    /**
     * Create the detector
     *
     * @throws LangDetectException
     */
    LanguageIdentifierCybozu() throws LangDetectException {
        // A fixed seed makes langdetect's random sampling repeatable, so the same text gives the
        // same result on every run.
        DetectorFactory.setSeed(0L);
        detector = DetectorFactory.create();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public @NonNull LanguageIdentifier append(final @NonNull String pText) {
        // Code-like tokens are replaced by a single space before detection. For example, "error
        // E_42 here" (15 chars) becomes "error   here" (12 chars), and 12 is what sampleSize
        // gains.
        var removeCode = CodeEliminator.removeCode(pText);
        detector.append(removeCode);
        sampleSize += removeCode.length();
        return this;
    }

    /**
     * Returns the detected language or UNSUPPORTED if no language is reliably detected.
     *
     * @return the detected language, never null
     */
    @Override
    public @NonNull LanguageEnum getLanguage() {
        ArrayList<Language> probabilities = null;
        try {
            // The library throws when it cannot detect anything, for example when there is no
            // usable text; that case is reported as UNSUPPORTED.
            probabilities = detector.getProbabilities();
        } catch (LangDetectException e) {
            return LanguageEnum.UNSUPPORTED;
        }
        if (probabilities == null || probabilities.size() == 0)
            return LanguageEnum.UNSUPPORTED;

        var best = probabilities.get(0);
        // A lone candidate is accepted at any probability. With several candidates, the top one
        // needs at least 0.7: fr 0.65 against en 0.35 gives UNSUPPORTED, while fr 0.9 against en
        // 0.1 gives the enum mapped from "fr".
        if (probabilities.size() > 1) {
            if (best.prob < 0.7) return LanguageEnum.UNSUPPORTED;
        }
        return LanguageEnum.fromCode(best.lang);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() throws LangDetectException {
        // A new detector discards everything appended so far, and the sample counter restarts at
        // zero to match.
        detector = DetectorFactory.create();
        sampleSize = 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getSampleSize() {
        return sampleSize;
    }

}
