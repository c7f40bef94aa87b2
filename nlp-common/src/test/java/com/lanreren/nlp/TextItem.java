/*
 * Test item with fixed text that sets the inherited embedding field directly; null means the item
 * has no embedding.
 */
package com.lanreren.nlp;

import com.lanreren.llm.EVector;
import com.lanreren.nlp.lang.SemanticMetadataImpl;
import com.lanreren.nlp.lang.SemanticParagraph;

/** A text item as callers write them, for search and clustering tests. */
class TextItem extends SemanticMetadataImpl implements SemanticParagraph {
    private final String text;

    TextItem(String pText, EVector pEmbedding) {
        this.text = pText;
        this.embedding = pEmbedding;
    }

    @Override
    public String getSemanticText() {
        return text;
    }
}
