package com.lanreren.nlp;

import com.lanreren.nlp.lang.LanguageEnum;
import com.lanreren.nlp.lang.PriorityEnum;
import com.lanreren.nlp.lang.ProbabilityEnum;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * A interface for requirements identification  in a text.
 * <p>
 * A fragment identified as a requirement can be a complete phrase containing of verb, subject and verb complements, but
 * identified by a keyword like "must", "should", etc. at a high level.<br>
 * A requirement can be prioritized using keywords like must or shall for the most important requirement, should for
 * important ones, may or could for possible requirements.
 *
 */
@NullMarked
public interface RequirementIdentifier {
    /**
     * Analyze the given text
     *
     * @param pLine the text to analyze
     * @return the analyze result or null if not applicable or unknown
     */
    @Nullable
    Info analyze(String pLine);


    /**
     * Result of one analyze call. In the language-specific rules, "must" and "shall" map to Must,
     * "should" to Should, and "could" or "may" to Could, each with High probability.
     */
    interface Info {
        /**
         * Returns the text priority
         *
         * @return the priority, nevers null
         */
        PriorityEnum getPriority();

        /**
         * Returns the identification probability
         *
         * @return the probability, nevers null
         */
        ProbabilityEnum getProbability();

        /**
         * Returns the detected language
         *
         * @return the language or UNKNOWN
         */
        LanguageEnum getLanguage();

    }
}
