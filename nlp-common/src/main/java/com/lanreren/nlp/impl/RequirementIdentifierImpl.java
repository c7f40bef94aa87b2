/*
 * Classifies a sentence as a requirement by testing it against the language's must, should and
 * could patterns and returning the best match. The pattern list is filled once in the constructor
 * and stays empty for an unsupported language.
 */
package com.lanreren.nlp.impl;

import com.lanreren.nlp.RequirementIdentifier;
import com.lanreren.nlp.lang.LanguageEnum;

import java.util.ArrayList;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
class RequirementIdentifierImpl implements RequirementIdentifier {
    private ArrayList<RequirementInfoImpl> lemmas = new ArrayList<>();
    private LanguageEnum language;

    RequirementIdentifierImpl(LanguageEnum pLang) {
            this.language = pLang;

            if(!LanguageEnum.isSupported(pLang)) return;
            
            LanguageSpecific langspec = LanguageSpecific.factory(pLang);
            lemmas.add(langspec.getRequirementIdentificationVerbMust());
            lemmas.add(langspec.getRequirementIdentificationVerbShould());
            lemmas.add(langspec.getRequirementIdentificationVerbCould());
    }
    
    @Override
	public @Nullable Info analyze(String pSentence) {

    	if(!LanguageEnum.isSupported(this.language)) return null;
    	
        int maxLemmaProba = -1;
        RequirementInfoImpl maxlemma = null;

        // A 'can' on a sentence ending with '?' is not necessary a 'could'  
        if(pSentence.endsWith("?")) 
        	return null;
        
        for(RequirementInfoImpl l :this.lemmas) {
            // Ordinals run Low 0, Medium 1, High 2, and the best starts at -1, so the first match
            // always wins. The strict comparison keeps the earlier of two equal matches, in must,
            // should, could order.
            if(l.doesMatch(pSentence) && l.getProbability().ordinal() > maxLemmaProba) {
                maxlemma = l;
                maxLemmaProba = l.getProbability().ordinal();
            }
        }
     
        if(maxlemma != null) {
        	// The result is one of the stored pattern objects itself, not a new one.
        	maxlemma.setLanguage(language);
        }
        return maxlemma;
    }
    
}
