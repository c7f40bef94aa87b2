/*
 * Contract for turning paragraphs into embedding vectors and for ranking metadata items against a
 * text or vector reference. Each search takes a count cap, a minimum score and an optional sorter.
 */
package com.lanreren.nlp;

import com.lanreren.llm.EVector;
import com.lanreren.nlp.lang.SemanticMetadata;
import com.lanreren.nlp.lang.SemanticParagraph;

import java.util.Comparator;
import java.util.List;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public interface EmbeddingsComputer {
    /**
     * Pairs a search score with the item that earned it.
     */
    record RagMatch<T>(double score, T item) {
    }

    List<@NonNull RagMatch<SemanticMetadata>> search(String reference, Iterable<? extends SemanticMetadata> srcData, int nbMax, double minScore, @Nullable Comparator<? super SemanticMetadata> sorter);

    List<@NonNull RagMatch<SemanticMetadata>> search(EVector reference, Iterable<? extends SemanticMetadata> srcData, int nbMax, double minScore, @Nullable Comparator<? super SemanticMetadata> sorter);

    /**
     * May return null when no embedding is produced for the paragraph.
     */
    @Nullable
    EVector computeEmbedding(SemanticParagraph srcText);

    int dimension();
}
