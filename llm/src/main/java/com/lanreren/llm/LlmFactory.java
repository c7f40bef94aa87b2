/*
 * Holds the process-wide EmbeddingGenerator in an enum singleton and creates it on first request.
 */
package com.lanreren.llm;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public enum LlmFactory {
    INSTANCE;

    private @Nullable EmbeddingGenerator embeddingGenerator;

    /**
     * Returns the one embedding generator of the process, created on first use.
     */
    public synchronized EmbeddingGenerator embeddingGenerator() {
        // The method is synchronized, so concurrent first calls load the model only once. A
        // generator whose model failed to load is stored too and is never retried.
        if (embeddingGenerator == null) {
            embeddingGenerator = new EmbeddingGenerator();
        }
        return embeddingGenerator;
    }
}
