/*
 * Single-instance factory for the NLP components: each create method builds a new implementation
 * object from the language or embedding dimension it is given. isSufficientForSemantic only asks
 * the LLM embedding generator whether it can produce embeddings.
 */
package com.lanreren.nlp.impl;

import com.lanreren.llm.LlmFactory;
import com.lanreren.nlp.ClusterIdentifier;
import com.lanreren.nlp.EmbeddingsComputer;
import com.lanreren.nlp.LanguageIdentifier;
import com.lanreren.nlp.RequirementIdentifier;
import com.lanreren.nlp.SentenceIdentifier;
import com.lanreren.nlp.WordIdentifier;
import com.lanreren.nlp.lang.LanguageEnum;

import java.io.IOException;
import java.net.URISyntaxException;

import org.jspecify.annotations.NullMarked;

@NullMarked
public enum NlpFactoryImpl {
	INSTANCE;

    public LanguageIdentifier createLanguageIdentifier() {
        // Any exception from building the language identifier, checked or not, is rethrown as an
        // unchecked IllegalStateException that keeps the original as its cause.
        try {
            return new LanguageIdentifierCybozu();
        } catch (Exception e) {
            throw new IllegalStateException("Failed to create LanguageIdentifierCybozu", e);
        }
    }

    public RequirementIdentifier createRequirementIdentifier(LanguageEnum pLang) {
        return new RequirementIdentifierImpl(pLang);
    }

    public SentenceIdentifier createSentenceIdentifier() {
        return new SentenceIdentifierImpl();
    }
    
    public ClusterIdentifier createClusterIdentifier(int embeddingDimension) {
    	return new LocalClustering(embeddingDimension);
    }
    
    /**
     * Unlike the language identifier, construction errors here reach the caller as checked
     * exceptions.
     */
    public EmbeddingsComputer createRagComputer() throws URISyntaxException, IOException {
    	return new LocalRagServer();
    }
    
    public WordIdentifier createWordIdentifier(LanguageEnum pLang) {
    	return new WordIdentifierImpl(pLang);
    }
    
    public boolean isSufficientForSemantic() {
    	return LlmFactory.INSTANCE.embeddingGenerator().isSufficientForEmbeddings();
    }
}
