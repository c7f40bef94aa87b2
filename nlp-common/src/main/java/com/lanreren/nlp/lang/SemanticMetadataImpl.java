/*
 * Stores a group index and an optional embedding vector as plain mutable fields, giving subclasses
 * the storage behind both setters and getters of SemanticMetadataMutable.
 */
package com.lanreren.nlp.lang;

import com.lanreren.llm.EVector;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public abstract class SemanticMetadataImpl implements SemanticMetadataMutable {
	/**
	 * Null until setEmbedding receives a vector; getEmbedding returns this field as is.
	 */
	protected @Nullable EVector embedding;
	/**
	 * Defaults to 0 until set, indistinguishable from group 0.
	 */
	protected int groupId;

	@Override
	public void setGroupId(int groupIndex) {
		// Any int is stored unchecked, including negative values.
		this.groupId = groupIndex;
	}

	@Override
	public void setEmbedding(@Nullable EVector embedding) {
		// Passing null clears a stored embedding.
		this.embedding = embedding;
	}

	@Override
	public @Nullable EVector getEmbedding() {
		return this.embedding;
	}

	@Override
	public int getGroupId() {
		return this.groupId;
	}

}
