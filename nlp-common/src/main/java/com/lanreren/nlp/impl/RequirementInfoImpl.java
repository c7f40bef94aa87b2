/*
 * Holds one requirement pattern with its priority and probability, plus the language the
 * identifier records on it after a match.
 */
package com.lanreren.nlp.impl;

import com.lanreren.nlp.RequirementIdentifier;
import com.lanreren.nlp.lang.LanguageEnum;
import com.lanreren.nlp.lang.PriorityEnum;
import com.lanreren.nlp.lang.ProbabilityEnum;

import java.util.regex.Pattern;

import org.jspecify.annotations.NonNull;

class RequirementInfoImpl implements RequirementIdentifier.Info {
    private @NonNull PriorityEnum priority;
    private @NonNull ProbabilityEnum proba;
    private Pattern pattern;
    /**
     * Stays UNSUPPORTED until setLanguage is called after a successful analyze.
     */
    private @NonNull LanguageEnum lang = LanguageEnum.UNSUPPORTED;
    
    RequirementInfoImpl(Pattern pRegExp, @NonNull ProbabilityEnum pIsReqProbability, @NonNull PriorityEnum pPriority) {
        this.priority = pPriority;
        this.proba = pIsReqProbability;
        this.pattern = pRegExp;
    }

    boolean doesMatch(String pSentence) {
    	// find() accepts a match anywhere in the sentence, so the pattern need not cover the whole
    	// text.
    	return this.pattern.matcher(pSentence).find();
    }

	@Override
	public @NonNull PriorityEnum getPriority() {
		return this.priority;
	}
	
	@Override
	public @NonNull ProbabilityEnum getProbability() {
		return this.proba;
	}
	
	void setLanguage(@NonNull LanguageEnum language) {
		this.lang = language;
	}
	
	@Override
	public @NonNull LanguageEnum getLanguage() {
		return this.lang;
	}
}
