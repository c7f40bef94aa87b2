/*
 * Contract for grouping semantic metadata items into clusters, plus a helper that builds an
 * identifier through the factory, feeds it the items, runs the clustering and then applies the
 * groups.
 */
package com.lanreren.nlp;

import com.lanreren.nlp.lang.SemanticMetadataMutable;

import java.util.Collection;
import java.util.function.Consumer;

public interface ClusterIdentifier {
    int NOISE_GROUP = 0;

    enum ALGORITHM {
        HDBSCAN_BRUTE_FORCE,
        HDBSCAN_KD_TREE,
        KMEANS,
        NONE
    }


    /**
     * The order matters: every item is added before clustering runs, and groups are assigned only
     * after it. The helper returns the algorithm that was used and passes no per-item consumer.
     */
    static ALGORITHM clusterItems(Collection<? extends SemanticMetadataMutable> metadatas, int embeddingDimension) {
        final var ci = NlpFactory.createClusterIdentifier(embeddingDimension);
        for (SemanticMetadataMutable m : metadatas) {
            ci.addItem(m);
        }
        final var algo = ci.computerClustering();
        ci.assignGroups(null);
        return algo;
    }

    ALGORITHM computerClustering();

    void assignGroups(Consumer<SemanticMetadataMutable> consumer);

    void addItem(SemanticMetadataMutable metadata);
}
