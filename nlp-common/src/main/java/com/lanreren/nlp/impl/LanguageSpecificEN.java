/*
 * English rules: case-insensitive patterns for negations, conjunctions and modal verbs, with each
 * modal level paired with its priority at high probability. Unlike the German rules, no Unicode
 * character class is set; these word lists are plain ASCII.
 */
package com.lanreren.nlp.impl;

import com.lanreren.nlp.lang.PriorityEnum;
import com.lanreren.nlp.lang.ProbabilityEnum;

import java.util.Locale;
import java.util.regex.Pattern;

class LanguageSpecificEN implements LanguageSpecific {

    /**
     * Apostrophes are not word characters, so \b holds both before "isn't" and at its apostrophe.
     * Multi-word entries such as "no more of" need single spaces between the words, since each
     * space is literal.
     */
    private static final Pattern NEGATES_EN_PATTERN = Pattern.compile("(?i)\\b(not|isn't|aren't|wasn't|weren't|hasn't|haven't|won't|wouldn't|hadn't|can't|is no|are no|no more of|none|no one|never|nothing|nowhere|neither|nor|nobody|cannot|doesn't|didn't)\\b");
    /**
     * The alternatives are tried in order, and the closing \b rejects a prefix, so "as" inside "as
     * soon as" falls through to the longer phrase; "viz." ends at its period instead. Entries like
     * "both ... and" can span several words.
     */
    private static final Pattern CONJ_EN_PATTERN = Pattern.compile("(?i)\\b(after|again|all the more so as|all the more so since|all the same|also|although|and|as a consequence|as a matter of fact|as a result|as if|as if, as though|as long as|as much as|as soon as|as soon as|as soon as|as well|as well as|as well as|at any rate|at least|because|before|besides|both [\\w ]+ and \\w+|but|by comparison|by contrast|by the way|despite this|eg|either|even better|even if|even so|for|further|furthermore|hardly [\\w ]+ than|hence|however|ie|if|in addition|in any case|in as much as|in case|in comparison|in contrast|in effect|in fact|in order to|in other words|in spite of that|in that case|in the first place|in the same way|in the second place|in this case|in which case|instead|inter alia|just as|last but not least|lest|let alone|likewise|more than that|moreover|namely|neither|nevertheless|no sooner [\\w ]+ than|nonetheless|nor|not just|not only|not to mention|notwithstanding|now that|on the contrary|on the one hand|on top of that|or|otherwise|over and above|plus|provided that|providing that|rather|say that|since|so|still|that is to say|the reason is|the result is|then|thereby|therefore|this is because|unlike|in order that|this is why|this means that|though|thus|till|to name only a few|to this end|unless|until|viz\\.|what is more|what this means is that|what's more|when|whenever|whereas|wherever|which is why|which means that|while|yet)(?:\\b|(?<=\\.))");

    /**
     * A contraction still matches: in "shouldn't" the apostrophe ends the word, so "should" is
     * found.
     */
    private static final Pattern SHOULD_PATTERN = Pattern.compile("(?i)\\b(should)\\b");
    /**
     * "may" sits at the same COULD level as "could"; "might" is not listed and is not matched.
     */
    private static final Pattern COULD_PATTERN = Pattern.compile("(?i)\\b(could|may)\\b");
    //todo: Negationen für MUST_PATTERN "mustn't"?
    //todo: Modalverben/Phrasen mit unterschiedlicher Bedeutung, z.B. "may not", "should not", "do not have to"
    private static final Pattern MUST_PATTERN = Pattern.compile("(?i)\\b(must|shall|has to|have to|mustn't|shalln't|shan't|do(n't|esn't|es not) have to)\\b");

    @Override
    public Pattern getNegatePattern() {
        return NEGATES_EN_PATTERN;
    }

    @Override
    public Pattern getConjunctionPattern() {
        return CONJ_EN_PATTERN;
    }

    @Override
    public Locale getLocale() {
        return Locale.ENGLISH;
    }

    /**
     * Each call returns a fresh RequirementInfoImpl pairing MUST_PATTERN with PriorityEnum.Must
     * and ProbabilityEnum.High.
     */
    @Override
    public RequirementInfoImpl getRequirementIdentificationVerbMust() {
        return new RequirementInfoImpl(MUST_PATTERN, ProbabilityEnum.High, PriorityEnum.Must);
    }

    @Override
    public RequirementInfoImpl getRequirementIdentificationVerbShould() {
        return new RequirementInfoImpl(SHOULD_PATTERN, ProbabilityEnum.High, PriorityEnum.Should);
    }

    /**
     * Same shape as the other levels, with the could/may pattern and PriorityEnum.Could.
     */
    @Override
    public RequirementInfoImpl getRequirementIdentificationVerbCould() {
        return new RequirementInfoImpl(COULD_PATTERN, ProbabilityEnum.High, PriorityEnum.Could);
    }
}
