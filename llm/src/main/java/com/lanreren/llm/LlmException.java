/*
 * Checked exception that reports a model failure, keeping the underlying error as its cause, which
 * may be null.
 */
package com.lanreren.llm;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * A failure of a language model.
 */
@NullMarked
public class LlmException extends Exception {
    private static final long serialVersionUID = 1L;

    public LlmException(String pMessage, @Nullable Throwable pCause) {
        super(pMessage, pCause);
    }
}
