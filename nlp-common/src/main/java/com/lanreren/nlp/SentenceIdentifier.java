package com.lanreren.nlp;

import com.lanreren.nlp.lang.LanguageEnum;
import com.lanreren.nlp.lang.SubTextProcessor;

import java.util.List;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * A interface for identifiying sentences in text.
 *
 */
@NullMarked
public interface SentenceIdentifier {


    /**
     * Will cut the text to sentences with ICU rules. Language must be provided.
     * Without language rules, sentence may have more terminators or characters like '?', '!'
     *
     * @param text a {@link java.lang.CharSequence} object.
     * @param lang a {@link LanguageEnum} object.
     * @return a {@link java.util.List} object.
     */
    List<Integer> cutIcu(CharSequence text, LanguageEnum lang);

    /**
     * Will check all sentences in the given text against a predicate. Language must be provided.
     * Sentence are cut according to ICU rules.
     * Without language rules, sentence may have more terminators or characters.
     * Header (title) and beginning of the river text are removed.
     * A sub sequence of the river text is sent to the predicate.
     * The predicate must return true to iterate the next sentence.
     *
     * @param text
     * @param consumer a {@link SubTextProcessor} object.
     * @param lang     a {@link LanguageEnum} object.
     */
    void forEachSentenceIcu(String text, SubTextProcessor consumer, LanguageEnum lang);

    /**
     * Basic cut of the text in sentences.
     * Will check all sentences in the given text against a predicate.
     * Sentence are cut according to ICU rules.
     * Without language rules, sentence may have more terminators or characters.
     * Header (title) and beginning of the river text are removed.
     * A sub sequence of the river text is sent to the predicate.
     * The predicate must return true to iterate the next sentence.
     * Sentence without alphabetic characters are ignored.
     *
     * @param text     the text to scan
     * @param consumer the predicate
     */
    void forEachSentences(@Nullable String text, SubTextProcessor consumer);


}
