package com.lanreren.nlp;

import com.lanreren.nlp.lang.SubTextProcessor;

/**
 * A interface for identifiying words in a text.
 *
 */
public interface WordIdentifier {

    /**
     * Will check all conjunctions in the given text against a predicate.
     * The predicate must return true to iterate the next words.
     *
     * @param textOrHeader a {@link String} object.
     * @param consumer     a {@link SubTextProcessor} object.
     */
    public abstract void forEachConjunction(String textOrHeader, SubTextProcessor consumer);

    /**
     * Will check all negations in the given text against a predicate.
     * The predicate must return true to iterate the next words.
     *
     * @param textOrHeader a {@link String} object.
     * @param consumer     a {@link SubTextProcessor} object.
     */
    public abstract void forEachNegate(String textOrHeader, SubTextProcessor consumer);

    /**
     * Will check all words in the given text against a predicate.
     * The predicate must return true to iterate the next words.
     *
     * @param textOrHeader a {@link String} object.
     * @param consumer     a {@link SubTextProcessor} object.
     */
    public abstract void forEachWords(String textOrHeader, SubTextProcessor consumer);


}
