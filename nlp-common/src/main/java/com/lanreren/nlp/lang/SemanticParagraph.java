/*
 * Text used for semantic processing; a paragraph is blank when that text is empty or whitespace
 * only.
 */
package com.lanreren.nlp.lang;

import org.jspecify.annotations.NonNull;

public interface SemanticParagraph {
	@NonNull String getSemanticText();
	
	default boolean isBlank() {
		return getSemanticText().isBlank();
    }
}
