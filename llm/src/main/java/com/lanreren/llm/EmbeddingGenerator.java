/*
 * Wraps one embedding model and postpones any load failure until the model is used. The
 * constructor logs a RuntimeException or LinkageError and keeps its cause, so creating a generator
 * never fails with those errors. Callers can check isSufficientForEmbeddings first; otherwise
 * embeddingDimension and embed reach requireModel, which throws IllegalStateException carrying the
 * kept cause. The constructor is package-private, so instances come from LlmFactory.
 */
package com.lanreren.llm;

import dev.langchain4j.model.embedding.EmbeddingModel;
import dev.langchain4j.model.embedding.onnx.allminilml6v2q.AllMiniLmL6V2QuantizedEmbeddingModel;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Computes text embeddings with the quantized all-MiniLM-L6-v2 model, which ships in its package and
 * runs offline. The model is loaded once, when the generator is created.
 */
@NullMarked
public final class EmbeddingGenerator {
    private static final Logger LOGGER = LoggerFactory.getLogger(EmbeddingGenerator.class);

    /** Null when the model could not be loaded here. */
    private final @Nullable EmbeddingModel model;
    /**
     * Set only when loading failed, and then attached as the cause of the exception thrown by
     * requireModel.
     */
    private @Nullable Throwable loadFailure;

    EmbeddingGenerator() {
        EmbeddingModel loaded = null;
        try {
            loaded = new AllMiniLmL6V2QuantizedEmbeddingModel();
        } catch (RuntimeException | LinkageError e) {
            LOGGER.warn("Embedding model can't be loaded: {}", e.toString());
            loadFailure = e;
        }
        this.model = loaded;
    }

    /**
     * Tells whether the embedding model could be loaded on this machine.
     */
    public boolean isSufficientForEmbeddings() {
        return model != null;
    }

    public int embeddingDimension() {
        // A missing model surfaces here as an unchecked IllegalStateException, unlike embed, which
        // wraps it.
        return requireModel().dimension();
    }

    /**
     * Returns the embedding of the text, or null for a blank text.
     *
     * @throws LlmException when the model fails or could not be loaded
     */
    public float @Nullable [] embed(String pText) throws LlmException {
        if (pText.isBlank()) {
            return null;
        }
        try {
            // Any RuntimeException, including the IllegalStateException from requireModel, becomes
            // a checked LlmException.
            return requireModel().embed(pText).content().vector();
        } catch (RuntimeException e) {
            throw new LlmException("Unable to embed text.", e);
        }
    }

    private EmbeddingModel requireModel() {
        if (model == null) {
            throw new IllegalStateException("Embedding model unavailable.", loadFailure);
        }
        return model;
    }
}
