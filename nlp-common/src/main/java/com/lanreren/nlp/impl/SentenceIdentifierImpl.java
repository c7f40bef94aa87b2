/*
 * Splits text into sentences, given as start/end character offsets. cutIcu and forEachSentenceIcu
 * run the JDK sentence BreakIterator for the language's locale, falling back to English, and cut
 * each segment again at line breaks via addSentenceBoundaries. forEachSentences is a separate
 * character scanner that ends sentences at '.', '\n' or '\r'.
 */
package com.lanreren.nlp.impl;

import com.lanreren.nlp.SentenceIdentifier;
import com.lanreren.nlp.lang.LanguageEnum;
import com.lanreren.nlp.lang.SubTextProcessor;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
class SentenceIdentifierImpl implements SentenceIdentifier {

	@Override
    public List<Integer> cutIcu(CharSequence pText, LanguageEnum pLang) {
    	// The returned list is flat: each sentence adds its start and then its exclusive end.
    	var tokens = new ArrayList<Integer>();
        LanguageSpecific ls;
        if(LanguageEnum.isSupported(pLang))
        	ls = LanguageSpecific.factory(pLang); 
        else 
        	ls = LanguageSpecific.factory(LanguageEnum.EN);
        
        var iterator = BreakIterator.getSentenceInstance(ls.getLocale());
        //return all the sentences separately via the iterator
        @NonNull String text = pText.toString();
        iterator.setText(text);
        int start = iterator.first();
        for (int end = iterator.next(); end != BreakIterator.DONE; start = end, end = iterator.next()) {
        	addSentenceBoundaries(tokens, text, start, end);
        }
        return tokens;
    }

    @Override
    public void forEachSentences(@Nullable String pText, SubTextProcessor pCallBack) {
        if(pText == null || pText.isEmpty()) return;
        
    	// -1 means no sentence is open; the first character that is not a space opens one.
    	int start = -1;
    	char c;
        int textLength = pText.length();
    	for (int i = 0 ; i < textLength; i++) {
    	    c = pText.charAt(i);

    	    switch (c) {
	            case '\n':
	            case '\r':
	            case '.':
	                if (LanguageHelper.positiveLookBehind(pText, i, "etc")) break;
	            	if (c == '.' 
	            	 && LanguageHelper.positiveLookAfter(pText, i - 1, "e.g.")) {
	            		// Jumps past the rest of 'e.g.' so its inner dots do not cut the sentence.
	            		i += 2;	
	            		break;
	            	}

	            	if (i < textLength - 1) {
	            		char charAt = pText.charAt(i + 1);
	            		// A following digit, as in '3.5', keeps the sentence open; this holds
	            		// after a line break too.
	            		if(charAt >= '0' && charAt <= '9') {
	            			break;
	            		} else if (charAt == '.' && i < textLength - 2){
	            			charAt = pText.charAt(i + 2);
	            			if(charAt == '.') i+=2; // '...'
	            			break;
	            		}
	            	}
	            	if(start != - 1)
	            		pCallBack.process(pText, start, i);
	            	start = -1;
	            	break;
	            case ' ':
	            case '\u00A0':
	            	// Spaces open nothing, which trims leading blanks; inside an open sentence
	            	// they are kept.
	            	break; // remove zero length word
	            default :
	            	if(start == - 1) start = i;
    		}
    	}
        if(start != - 1)
    		pCallBack.process(pText, start, textLength);
    }

    /**
     * Iterates over sentences in text using ICU BreakIterator with line break support.
     * Lines are treated as sentence boundaries (sentence continuity doesn't cross line boundaries).
     * Callback is invoked once per sentence or line.
     */
    @Override
    public void forEachSentenceIcu(String pText, SubTextProcessor pCallBack, LanguageEnum pLang) {
        LanguageSpecific ls;
        if (LanguageEnum.isSupported(pLang))
            ls = LanguageSpecific.factory(pLang);
        else
            ls = LanguageSpecific.factory(LanguageEnum.EN);

        var it = BreakIterator.getSentenceInstance(ls.getLocale());
        it.setText(pText);

        int start = it.first();
        for (int end = it.next(); end != BreakIterator.DONE; start = end, end = it.next()) {
            // Split this ICU segment at line boundaries
            List<Integer> boundaries = new ArrayList<>();
            addSentenceBoundaries(boundaries, pText, start, end);

            // Emit each segment to callback
            for (int i = 0; i < boundaries.size(); i += 2) {
                pCallBack.process(pText, boundaries.get(i), boundaries.get(i + 1));
            }
        }
    }

    /**
     * Cuts pStart..pEnd after each line break, keeping the break characters in the earlier piece
     * and treating '\r\n' as one break. For 'ab\r\ncd' over 0..6 this gives the pairs 0,4 and 4,6.
     */
    private static void addSentenceBoundaries(List<Integer> pBoundaries, String pText, int pStart, int pEnd) {
        int lStart = pStart;
        for (int i = pStart ; i < pEnd; i++) {
            char lChar = pText.charAt(i);
            if(lChar == '\r'  || lChar == '\n') {
                int lEnd = i +1;
                if(lChar == '\r') {
                    if(lEnd < pEnd && pText.charAt(lEnd) == '\n') {
                        lEnd++;
                    }
                }
                pBoundaries.add(lStart);
                pBoundaries.add(lEnd);
                lStart = lEnd;
                // Setting i to the last break character makes the loop's increment land on the
                // next piece's first character.
                i = lEnd - 1;
            }
        }
        if(lStart < pEnd) {
            pBoundaries.add(lStart);
            pBoundaries.add(pEnd);
        }
    }
}
