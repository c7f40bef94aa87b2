/*
 * Static entry point for every NLP component. Each method forwards to the shared
 * NlpFactoryImpl.INSTANCE, so callers depend only on the interfaces and never name the
 * implementation classes.
 */
package com.lanreren.nlp;

import com.lanreren.nlp.impl.NlpFactoryImpl;
import com.lanreren.nlp.lang.LanguageEnum;

import java.io.IOException;
import java.net.URISyntaxException;

import org.jspecify.annotations.NullMarked;

@NullMarked
public interface NlpFactory {
    static LanguageIdentifier createLanguageIdentifier() {
        return NlpFactoryImpl.INSTANCE.createLanguageIdentifier();
    }

    static RequirementIdentifier createRequirementIdentifier(LanguageEnum pLang) {
        return NlpFactoryImpl.INSTANCE.createRequirementIdentifier(pLang);
    }

    static SentenceIdentifier createSentenceIdentifier() {
        return NlpFactoryImpl.INSTANCE.createSentenceIdentifier();
    }

    static WordIdentifier createWordIdentifier(LanguageEnum pLang) {
        return NlpFactoryImpl.INSTANCE.createWordIdentifier(pLang);
    }

    /**
     * Unlike the other creators, this one declares URISyntaxException and IOException, so callers
     * must handle failures while setting up the embeddings computer.
     */
    static EmbeddingsComputer createRagComputer() throws URISyntaxException, IOException {
        return NlpFactoryImpl.INSTANCE.createRagComputer();
    }

    /**
     * The dimension is passed straight through to the cluster identifier;
     * ClusterIdentifier.clusterItems obtains its identifier here.
     */
    static ClusterIdentifier createClusterIdentifier(int embeddingDimension) {
        return NlpFactoryImpl.INSTANCE.createClusterIdentifier(embeddingDimension);
    }
}
