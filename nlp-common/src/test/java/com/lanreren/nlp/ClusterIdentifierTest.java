/*
 * Checks ClusterIdentifier on synthetic unit vectors that lean toward known axes. The tests cover
 * group ids that follow those axes, group 0 for an item without an embedding, and the algorithm
 * chosen by size: 21 items use brute-force HDBSCAN, 200 use the kd-tree, 1000 use k-means and none
 * gives NONE. The fixed seed keeps the data the same on every run.
 */
package com.lanreren.nlp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanreren.llm.EVector;
import com.lanreren.nlp.ClusterIdentifier.ALGORITHM;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

class ClusterIdentifierTest {
    private static final int DIMENSION = 8;

    /** Items spread around pGroups (at most DIMENSION) unit axes, taken in turn. */
    private static List<TextItem> items(int pCount, int pGroups) {
        // A fixed seed makes the noise, and so the resulting groups, repeatable.
        var random = new Random(7);
        var items = new ArrayList<TextItem>();
        for (int i = 0; i < pCount; i++) {
            float[] v = new float[DIMENSION];
            for (int j = 0; j < DIMENSION; j++) {
                v[j] = (float) (random.nextGaussian() * 0.05);
            }
            // Item i leans toward axis i % pGroups: with 2 groups, even items point near axis 0
            // and odd items near axis 1. The Gaussian noise with 0.05 spread keeps the groups far
            // apart.
            v[i % pGroups] += 1f;
            items.add(new TextItem("item " + i, EVector.of(v).normalize()));
        }
        return items;
    }

    @Test
    void clustersTwoGroups() {
        var items = items(20, 2);
        var noEmbedding = new TextItem("no embedding", null);
        // Set beforehand so that the check for 0 below proves clustering overwrites a stale group
        // id.
        noEmbedding.setGroupId(5);
        var all = new ArrayList<>(items);
        all.add(noEmbedding);
        assertEquals(ALGORITHM.HDBSCAN_BRUTE_FORCE, ClusterIdentifier.clusterItems(all, DIMENSION));
        assertEquals(0, noEmbedding.getGroupId());
        int even = items.get(0).getGroupId();
        int odd = items.get(1).getGroupId();
        assertNotEquals(0, even);
        assertNotEquals(0, odd);
        assertNotEquals(even, odd);
        // Every even item must share item 0's group, and every odd item item 1's group.
        for (int i = 0; i < items.size(); i++) {
            assertEquals(i % 2 == 0 ? even : odd, items.get(i).getGroupId());
        }
    }

    @Test
    void choosesAlgorithmBySize() {
        var medium = items(200, 8);
        assertEquals(ALGORITHM.HDBSCAN_KD_TREE, ClusterIdentifier.clusterItems(medium, DIMENSION));
        // For this size the test only requires that some item received a positive group.
        assertTrue(medium.stream().anyMatch(m -> m.getGroupId() > 0));

        var large = items(1000, 8);
        // Uses the stepwise form: add each item, compute the clustering, then assign groups, which
        // passes each of the 1000 items to the consumer.
        var identifier = NlpFactory.createClusterIdentifier(DIMENSION);
        large.forEach(identifier::addItem);
        assertEquals(ALGORITHM.KMEANS, identifier.computerClustering());
        var assigned = new ArrayList<>();
        identifier.assignGroups(assigned::add);
        assertEquals(1000, assigned.size());
        assertTrue(large.stream().allMatch(m -> m.getGroupId() > 0));

        // An empty list runs no clustering and reports NONE.
        assertEquals(ALGORITHM.NONE, ClusterIdentifier.clusterItems(List.of(), DIMENSION));
    }
}
