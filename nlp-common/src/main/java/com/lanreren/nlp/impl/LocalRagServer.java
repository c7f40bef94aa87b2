/*
 * Turns text into embedding vectors through the shared LlmFactory generator and ranks items by
 * cosine similarity to a query. It keeps the best maxResults items whose score reaches minScore.
 * The text search embeds and normalizes the query, then hands off to the vector search. A query
 * that yields no embedding gives an empty list.
 */
package com.lanreren.nlp.impl;

import com.lanreren.llm.EVector;
import com.lanreren.llm.LlmException;
import com.lanreren.llm.LlmFactory;
import com.lanreren.nlp.EmbeddingsComputer;
import com.lanreren.nlp.lang.SemanticMetadata;
import com.lanreren.nlp.lang.SemanticParagraph;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * This class allow to compute embeddings and to compute similarities between embeddings.
 *
 */
@NullMarked
class LocalRagServer implements EmbeddingsComputer {

	@Override
	public @Nullable EVector computeEmbedding(final SemanticParagraph item) {
		return computeEmbedding(item.getSemanticText());
	}
	
	
	@Override
	public List<RagMatch<SemanticMetadata>> search(final String queryText, final Iterable<? extends SemanticMetadata> items, final int maxResults, final double minScore,
			@Nullable final Comparator<? super SemanticMetadata> tieBreaker) {
		final var queryEmbedding = computeEmbedding(queryText);
		if (queryEmbedding == null) {
			return List.of();
		}
		return search(queryEmbedding.normalize(), items, maxResults, minScore, tieBreaker);
	}
	@Override
	public List<RagMatch<SemanticMetadata>> search(final EVector queryEmbedding, final Iterable<? extends SemanticMetadata> items, 
			final int maxResults, final double minScore, @Nullable final Comparator<? super SemanticMetadata> tieBreaker) {
		// insertion-ranked record
		record RankedMatch(RagMatch<SemanticMetadata> match, int position) {
		}

		// The ranking orders matches from worst to best, so the heap head is the weakest kept
		// match. Order is by lower score first, then the item tieBreaker orders later, then the
		// later position. Polling the head whenever size exceeds maxResults drops the weakest; a
		// maxResults of 0 keeps nothing.
		Comparator<RankedMatch> ranking = Comparator.comparingDouble(r -> r.match().score());
		if (tieBreaker != null) {
			ranking = ranking.thenComparing((a, b) -> tieBreaker.compare(b.match().item(), a.match().item())); // reversed
		}
		ranking = ranking.thenComparing(r -> r.position(), Comparator.reverseOrder());


		final PriorityQueue<RankedMatch> topHeap = new PriorityQueue<>(ranking);
		int position = 0;
		for (final var entry : items) {
			// Position counts every entry, nulls included, so it reflects each item's place in the
			// input.
			position++;
			if (entry == null) {
				continue;
			}

			final EVector embedding = entry.getEmbedding();
			// The identity check skips only the very same vector object as the query.
			if (embedding == null || embedding == queryEmbedding) {
				continue;
			}

			final double cosineSimilarity = queryEmbedding.cosineSimilarity(embedding);
			// Maps cosine from -1..1 onto 0..1, which is the scale minScore uses: a cosine of 0.6
			// gives 0.8.
			final double score = (cosineSimilarity + 1.0) / 2.0;
			if (score >= minScore) {
				topHeap.add(new RankedMatch(new RagMatch<>(score, entry), position));
				if (topHeap.size() > maxResults) {
					topHeap.poll();
				}
			}
		}

		final List<RankedMatch> result = new ArrayList<>(topHeap);
		// Reversing the ranking puts the best first, with ties in tieBreaker order and then
		// earliest input first.
		result.sort(ranking.reversed());
		return result.stream().map(m -> m.match()).toList();
	}

	
	@Override
	public int dimension() {
		return LlmFactory.INSTANCE.embeddingGenerator().embeddingDimension();
	}
	
	/**
	 * Compute one embedding.
	 */
	private @Nullable EVector computeEmbedding(final String pText) {
		// A generator failure becomes an unchecked IllegalStateException, while a null vector
		// yields null.
		try {
			final var vector = LlmFactory.INSTANCE.embeddingGenerator().embed(pText);
			return vector == null ? null : EVector.of(vector);
		} catch (final LlmException e) {
			throw new IllegalStateException("Unable to compute embedding.", e);
		}
	}
}
