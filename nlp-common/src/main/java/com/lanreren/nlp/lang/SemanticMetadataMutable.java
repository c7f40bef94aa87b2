/*
 * Writable form of the semantic metadata, with setters for the group number and the embedding,
 * which may be set to null.
 */
package com.lanreren.nlp.lang;

import com.lanreren.llm.EVector;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public interface SemanticMetadataMutable extends SemanticMetadata {
	void setGroupId(int groupIndex);
	void setEmbedding(@Nullable EVector embedding);
}
