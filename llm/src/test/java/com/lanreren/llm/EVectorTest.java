/*
 * Checks EVector normalization, instance and static cosine similarity, and the normalized
 * centroid.
 */
package com.lanreren.llm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

class EVectorTest {

    @Test
    void normalizesAndComparesVectors() {
        EVector v = EVector.of(new float[] {3f, 4f}).normalize();
        // (3, 4) has length 5, so normalizing gives (0.6, 0.8).
        assertArrayEquals(new float[] {0.6f, 0.8f}, v.flt(), 1e-6f);
        // The dot product of (0.6, 0.8) with (1, 0) is 0.6.
        assertEquals(0.6, v.cosineSimilarity(EVector.of(new float[] {1f, 0f}).normalize()), 1e-6);

        EVector raw = EVector.of(List.of(3f, 4f));
        // The instance form throws on an argument that is not normalized; the static form below
        // accepts raw vectors.
        assertThrows(IllegalStateException.class, () -> v.cosineSimilarity(raw));
        // raw points the same way as v, so the similarity is 1.0.
        assertEquals(1.0, EVector.cosineSimilarity(raw, v), 1e-6);
        // A zero vector gives 0.0 rather than failing.
        assertEquals(0.0, EVector.cosineSimilarity(EVector.of(new float[] {0f, 0f}), v));

        EVector centroid = EVector.normalizedCentroid(List.of(raw, EVector.of(new float[] {0f, 10f})));
        // A unit vector's similarity with itself is 1, so this shows that the centroid has unit
        // length.
        assertEquals(1.0, Math.sqrt(centroid.cosineSimilarity(centroid)), 1e-6);
    }
}
