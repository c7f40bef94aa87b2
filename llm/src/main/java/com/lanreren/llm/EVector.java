/*
 * Wraps a float array as an embedding and tracks whether it has unit length, so the instance
 * cosineSimilarity can reduce to a dot product. Vectors are built by the of factories, scaled in
 * place by normalize, and compared either by that flag-checked dot product or by the static
 * version that computes both norms. normalizedCentroid averages unit-scaled inputs into a
 * unit-length result, and static helpers convert between float and double arrays.
 */
package com.lanreren.llm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class EVector {
  /**
   * flt hands out this array itself, so writes through it change the vector without clearing the
   * normalized flag.
   */
  private final float[] vector;

  public static final float EPSILONF = 1e-6f;

  public static final float EPSILOND = 1e-12f;

  private boolean normalized;

  private EVector(float[] v, boolean isNormalized) {
    Objects.requireNonNull(v);
    this.vector = v;
    this.normalized = isNormalized;
  }

  public boolean isNormalized() {
    return normalized;
  }

  public float[] flt() {
    return this.vector;
  }

  public List<Float> fltAsList() {
    List<Float> list = new ArrayList<>(this.vector.length);
    for (float f : this.vector) {
      list.add(f);
    }
    return list;
  }

  /**
   * Scales in place and returns this. Below length EPSILONF, as for an all-zero vector, nothing
   * changes and the flag stays false. Example: [3, 4] has length 5 and becomes [0.6, 0.8].
   */
  public EVector normalize() {
    double sum = 0.0;
    for (float v : this.vector) {
      sum += (v * v);
    }

    sum = Math.sqrt(sum);
    if (sum < EPSILONF) {
      return this;
    }
    float magnitude = (float) sum;
    for (int i = 0; i < vector.length; i++) {
      vector[i] /= magnitude;
    }

    normalized = true;
    return this;
  }

  public static void normalizeD(double[] v) {
    final int len = v.length;
    double sum = 0.0;
    for (int i = 0; i < len; i++) {
      double x = v[i];
      sum += (x * x);
    }

    sum = Math.sqrt(sum);
    if (sum > EPSILOND) {
      for (int i = 0; i < len; i++) {
        v[i] /= sum;
      }
    }
  }

  public int length() {
    return this.vector.length;
  };

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    EVector that = (EVector) o;
    return Arrays.equals(this.vector, that.vector);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(this.vector);
  }

  @Override
  public String toString() {
    return "EVector {" + Arrays.toString(this.vector) + " }";
  }

  public static EVector of(float[] vector) {
    return new EVector(vector.clone(), false);
  }

  public static EVector of(List<Float> vector) {
    float[] array = new float[vector.size()];
    for (int i = 0; i < vector.size(); i++) {
      array[i] = vector.get(i);
    }
    return new EVector(array, false);
  }

  public double[] dblCopy() {
    return arrayF2D(this.vector);
  }

  public static double[] arrayF2D(float[] vector) {
    double[] array = new double[vector.length];
    for (int i = 0; i < vector.length; i++) {
      array[i] = vector[i];
    }
    return array;
  }

  public static float[] arrayD2F(double[] vector) {
    float[] array = new float[vector.length];
    for (int i = 0; i < vector.length; i++) {
      array[i] = (float) vector[i];
    }
    return array;
  }

  /**
   * Both vectors must be normalized, so the dot product alone is the cosine; otherwise it throws.
   * Only this vector's length is iterated.
   */
  public double cosineSimilarity(EVector other) {
    if (!this.normalized || !other.normalized) {
      throw new IllegalStateException("Unexpected call to cosineSimilarity without normalized vectors.");
    }
    float[] v = this.vector;
    float[] w = other.vector;
    double dot = 0.0f;
    for (int i = 0; i < v.length; i++) {
      dot += (v[i] * w[i]);
    }
    return (float) dot;
  }

  /**
   * Ignores the normalized flags and divides by both norms, floored at EPSILONF so a zero vector
   * gives 0, not NaN. Example: [1, 0] and [1, 1] give 1 / 1.414 ≈ 0.707.
   */
  public static double cosineSimilarity(EVector ea, EVector eb) {
    float dotProduct = 0.0f;
    float normA = 0.0f;
    float normB = 0.0f;

    final float[] a = ea.flt();
    final float[] b = eb.flt();

    for (int j = 0; j < a.length; j++) {
      dotProduct += a[j] * b[j];
      normA += a[j] * a[j];
      normB += b[j] * b[j];
    }
    double denominator = Math.max(Math.sqrt(normA) * Math.sqrt(normB), EPSILONF);

    return dotProduct / denominator;
  }

  /**
   * Needs at least one vector, since the dimension comes from the first.
   */
  public static EVector normalizedCentroid(List<EVector> vectors) {
    final int d = vectors.get(0).length();
    final float[] sum = new float[d];

    for (EVector ev : vectors) {
      final float[] v = ev.flt();

      double norm = 0.0;
      for (int j = 0; j < d; j++) {
        norm += v[j] * v[j];
      }
      norm = Math.sqrt(norm);
      // Near-zero vectors are skipped rather than scaled by a huge inverse norm.
      if (norm < EPSILONF) {
         continue;
      }

      double invNorm = 1 / norm;
      float invNormF = (float) invNorm;
      for (int j = 0; j < d; j++) {
        sum[j] += v[j] * invNormF;
      }
    }

    int n = vectors.size();
    for (int j = 0; j < d; j++) {
      sum[j] = sum[j] / n;
    }

    double norm = 0.0;
    for (int j = 0; j < d; j++) {
      norm += sum[j] * sum[j];
    }
    norm = Math.sqrt(norm);

    // When inputs cancel, as [1, 0] and [-1, 0], the mean is near zero and is left unscaled.
    if (norm >= EPSILONF) {
      double invNorm = 1 / norm;
      for (int j = 0; j < d; j++) {
        sum[j] = (float) (sum[j] * invNorm);
      }
    }

    final EVector result = EVector.of(sum);
    result.normalized = true;
    return result;
  }

}
