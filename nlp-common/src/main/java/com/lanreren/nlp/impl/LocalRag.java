/*
 * Computes sentence embeddings with a local ONNX model and ranks items by similarity to a query.
 * The constructor resolves or downloads the model and tokenizer through ModelFile and builds a
 * mean-pooling model. Text search embeds and normalizes the query, then delegates to vector
 * search, which needs each item to carry a normalized embedding and keeps the best matches in a
 * bounded min-heap.
 */
package com.lanreren.nlp.impl;

import com.lanreren.nlp.EmbeddingsComputer;
import com.lanreren.llm.EVector;
import com.lanreren.nlp.lang.ModelFile;
import com.lanreren.nlp.lang.SemanticMetadata;
import com.lanreren.nlp.lang.SemanticParagraph;

import dev.langchain4j.data.embedding.Embedding;
import dev.langchain4j.model.embedding.EmbeddingModel;
import dev.langchain4j.model.embedding.onnx.OnnxEmbeddingModel;
import dev.langchain4j.model.embedding.onnx.PoolingMode;
import dev.langchain4j.model.output.Response;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

class LocalRag implements EmbeddingsComputer {

  private EmbeddingModel embeddingModel;

  LocalRag() throws URISyntaxException, IOException {
    ModelFile onnxFile = ModelFile.solve(ModelFile.DataUrl.embeddings_onnx_url,
        "mpnet_base_v2_quint8_avx2.onnx");
    ModelFile tokenizerFile = ModelFile.solve(ModelFile.DataUrl.embeddings_tokenizer_url,
        "mpnet_base_v2_tokenizer.json");

    embeddingModel = new OnnxEmbeddingModel(onnxFile.path(), 
        tokenizerFile.path(),
        PoolingMode.MEAN);
  }

  @Override
  public EVector computeEmbedding(SemanticParagraph item) {
    final String fullText = item.getSemanticText();
    // Empty text yields null; returned vectors are not normalized.
    if (fullText.length() > 0) {
      Response<Embedding> embedding = embeddingModel.embed(fullText);
      return EVector.of(embedding.content().vector());
    }
    return null;
  }

  /**
   * An empty query returns null, so the text search then fails on normalize.
   */
  private EVector computeEmbedding(String fullText) {
    if (fullText.length() > 0) {
      Response<Embedding> embedding = embeddingModel.embed(fullText);
      return EVector.of(embedding.content().vector());
    }
    return null;
  }

  @Override
  public List<RagMatch<SemanticMetadata>> search(
      String queryText,
      Iterable<? extends SemanticMetadata> items,
      int maxResults, double minScore, Comparator<? super SemanticMetadata> sorter) {

    return search(computeEmbedding(queryText).normalize(), items, maxResults, minScore, sorter);
  }

  @Override
  public List<RagMatch< SemanticMetadata >> search(
      EVector queryEmbedding,
      Iterable<? extends SemanticMetadata> items,
      int maxResults, double minScore, Comparator<? super SemanticMetadata> sorter) {

    // Min-heap on score: keeps the maxResults best matches
    PriorityQueue<RagMatch< SemanticMetadata >> matches =
        new PriorityQueue<>(Comparator.comparingDouble(RagMatch::score));

    for (SemanticMetadata entry : items) {

      // cosineSimilarity throws IllegalStateException unless this embedding was normalized.
      final EVector embedding = entry.getEmbedding();
      if (embedding == null) {
         throw new InvalidParameterException(
            "SemanticMetadataMutable#setEmbedding must be called first on each items.");
      }

      // Identity, not equality: searching with an item's own vector skips that item.
      if (embedding == queryEmbedding) {
         continue;
      }

      double cosineSimilarity = queryEmbedding.cosineSimilarity(embedding);
      // Maps cosine from [-1, 1] to [0, 1], the scale minScore uses; cosine 0.6 gives 0.8.
      double score = (cosineSimilarity + 1) / 2.0;
      if (score >= minScore) {
        matches.add(new RagMatch< SemanticMetadata >(score, entry));
        // Dropping the lowest score past maxResults keeps the top maxResults; maxResults 0 gives
        // an empty result.
        if (matches.size() > maxResults) {
          matches.poll();
        }
      }

    }

    // Heap iteration order is unsorted, so the list is sorted ascending and reversed to put the
    // best first.
    List<RagMatch< SemanticMetadata >> result = new ArrayList<>(matches);
    result.sort(Comparator.comparingDouble(RagMatch::score));
    Collections.reverse(result);
    return result;
  }

  @Override
  public int dimension() {
    return embeddingModel.dimension();
  }



}
