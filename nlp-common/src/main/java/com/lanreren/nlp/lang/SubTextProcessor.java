/*
 * Callback that receives the full text and a start-inclusive, end-exclusive range within it.
 */
package com.lanreren.nlp.lang;

@FunctionalInterface
public interface SubTextProcessor {
    void process(String text, int start, int end);
}
