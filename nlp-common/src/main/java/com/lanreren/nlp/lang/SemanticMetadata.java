/*
 * Read-only view of an item's embedding vector, possibly null, and group number.
 */
package com.lanreren.nlp.lang;

import com.lanreren.llm.EVector;

import org.jspecify.annotations.Nullable;

public interface SemanticMetadata {
	@Nullable EVector getEmbedding();
	int getGroupId();
}
