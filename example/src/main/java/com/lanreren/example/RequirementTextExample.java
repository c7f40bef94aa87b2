/*
 * Reads the text file named by the first argument, detects its language and cuts the text into
 * sentences with ICU rules for that language. It then embeds the sentences and clusters them, and
 * prints each one with its requirement analysis, its conjunction and negation hits and its group
 * id. The order of steps matters: every Sentence needs its embedding before clusterItems reads
 * them, and group ids are only meaningful after clustering has written them. An optional second
 * argument is a query, ranked against the same embedded sentences.
 */
package com.lanreren.example;

import com.lanreren.nlp.ClusterIdentifier;
import com.lanreren.nlp.LanguageIdentifier;
import com.lanreren.nlp.NlpFactory;
import com.lanreren.nlp.lang.LanguageEnum;
import com.lanreren.nlp.lang.SemanticMetadataImpl;
import com.lanreren.nlp.lang.SemanticParagraph;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.NullMarked;

/**
 * Prints what the library finds in a text file: its language, each sentence with its requirement
 * priority, conjunctions, negations and group, then the sentences nearest to an optional query.
 */
@NullMarked
public final class RequirementTextExample {

    /** One sentence of the text, as an item for clustering and search. */
    private static final class Sentence extends SemanticMetadataImpl implements SemanticParagraph {
        /**
         * Already stripped and never empty, because only non-empty strips are turned into Sentence
         * objects.
         */
        private final String text;

        Sentence(String pText) {
            this.text = pText;
        }

        @Override
        public String getSemanticText() {
            return text;
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("Usage: RequirementTextExample <text file> [query]");
            // Exit code 2 marks a usage error, while 1 marks a file that can't be read or is
            // blank.
            System.exit(2);
        }
        final String text;
        try {
            text = Files.readString(Path.of(args[0]));
        } catch (IOException | RuntimeException e) {
            System.err.println("Unable to read " + args[0] + ": " + e);
            System.exit(1);
            // Never reached, since exit does not return; it only lets the compiler see that text
            // is definitely assigned below.
            return;
        }
        // A blank file would leave no sentences to analyze, so it is rejected before language
        // detection.
        if (text.isBlank()) {
            System.err.println(args[0] + " is empty.");
            System.exit(1);
        }

        final LanguageEnum lang = LanguageIdentifier.detect(text);
        System.out.println("Language: " + lang.nativeName());

        final var rag = NlpFactory.createRagComputer();
        final List<Sentence> sentences = new ArrayList<>();
        NlpFactory.createSentenceIdentifier().forEachSentenceIcu(text, (t, start, end) -> {
            // ICU ranges keep trailing spaces and line breaks; in "Title\r\nThe first…" the range
            // [0, 7) becomes "Title" after strip.
            final String sentence = t.substring(start, end).strip();
            if (!sentence.isEmpty()) {
                sentences.add(new Sentence(sentence));
            }
        }, lang);
        for (Sentence sentence : sentences) {
            final var embedding = rag.computeEmbedding(sentence);
            // A null embedding is kept as null; others are scaled to unit length, the form the
            // search and clustering tests also use.
            sentence.setEmbedding(embedding == null ? null : embedding.normalize());
        }
        // Writes group ids into the sentences and returns the algorithm that was chosen from the
        // item count.
        final var algorithm = ClusterIdentifier.clusterItems(sentences, rag.dimension());
        System.out.println("Clustering: " + algorithm);

        final var requirements = NlpFactory.createRequirementIdentifier(lang);
        final var words = NlpFactory.createWordIdentifier(lang);
        for (Sentence sentence : sentences) {
            final String s = sentence.getSemanticText();
            final var info = requirements.analyze(s);
            final List<String> conjunctions = new ArrayList<>();
            words.forEachConjunction(s, (t, start, end) -> conjunctions.add(t.substring(start, end)));
            final List<String> negations = new ArrayList<>();
            words.forEachNegate(s, (t, start, end) -> negations.add(t.substring(start, end)));
            System.out.println();
            System.out.println(s);
            // analyze returns null when the sentence states no requirement, which is printed as
            // "none".
            System.out.println("  requirement: " + (info == null ? "none" : info.getPriority() + " (" + info.getProbability() + ")"));
            System.out.println("  conjunctions: " + conjunctions + ", negations: " + negations);
            System.out.println("  group: " + sentence.getGroupId());
        }

        if (args.length > 1) {
            System.out.println();
            System.out.println("Nearest to \"" + args[1] + "\":");
            // Returns at most 3 matches with a minimum score of 0.0 and no tie-breaker; the cast
            // recovers Sentence from the match's item.
            for (var match : rag.search(args[1], sentences, 3, 0.0, null)) {
                System.out.printf("  %.3f  %s%n", match.score(), ((Sentence) match.item()).getSemanticText());
            }
        }
    }
}
