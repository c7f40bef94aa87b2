/*
 * German rules: case-insensitive whole-word patterns for negations, conjunctions and the three
 * modal-verb levels, each level paired with its priority at high probability.
 */
package com.lanreren.nlp.impl;

import com.lanreren.nlp.lang.PriorityEnum;
import com.lanreren.nlp.lang.ProbabilityEnum;

import java.util.Locale;
import java.util.regex.Pattern;

class LanguageSpecificDE implements LanguageSpecific {
    /**
     * UNICODE_CHARACTER_CLASS makes \b and \w treat umlauts and ß as letters and, combined with
     * (?i), enables Unicode case folding, so "MÜSSEN" or "schließlich" match as whole words.
     */
    private static final Pattern NEGATES_GE_PATTERN = Pattern.compile("(?i)\\b(nicht|kein|keine|keiner|keinen|keinem|keines)\\b", Pattern.UNICODE_CHARACTER_CLASS);

    private static final Pattern CONJ_GE_PATTERN = Pattern.compile("(?i)\\b(aber|allerdings|als|also|andererseits|anschließend|außerdem|bevor|bis|da|dabei|dadurch|dafür|dagegen|damit|damit|danach|dann|darauf|darum|dass|davor|dazu|denn|deshalb|deswegen|doch|ehe|einerseits|falls|ferner|folglich|genauso|immerhin|indem|inzwischen|jedoch|nachdem|obwohl|oder|schließlich|seit|seitdem|seitdem|sodass|solange|sondern|sooft|später|trotzdem|und|vorher|weil|wenn|wohingegen|während|zuvor|zwar)\\b", Pattern.UNICODE_CHARACTER_CLASS);
    /**
     * Matching is on whole words, so "sollte" and "sollst" match none of these forms.
     */
    private static final Pattern SHOULD_PATTERN = Pattern.compile("(?i)\\b(sollten|soll|sollen)\\b", Pattern.UNICODE_CHARACTER_CLASS);
    /**
     * Only "kann" and "könnten" count here; "können" and "könnte" are not matched.
     */
    private static final Pattern COULD_PATTERN = Pattern.compile("(?i)\\b(kann|könnten)\\b", Pattern.UNICODE_CHARACTER_CLASS);
    //todo: Negationen für MUST_PATTERN?
    //todo: Modalverben mit unterschiedlicher Bedeutung, z.B. "dürfen" -> could, "durften" -> soll
    private static final Pattern MUST_PATTERN = Pattern.compile("(?i)\\b(müssen|muss|darf|dürfen|sind zu|ist zu)\\b", Pattern.UNICODE_CHARACTER_CLASS);

    @Override
    public Pattern getNegatePattern() {
        return NEGATES_GE_PATTERN;
    }

    @Override
    public Pattern getConjunctionPattern() {
        return CONJ_GE_PATTERN;
    }

    @Override
    public Locale getLocale() {
        return Locale.GERMAN;
    }

    /**
     * Each call builds a new RequirementInfoImpl. MUST, like SHOULD and COULD, is rated
     * ProbabilityEnum.High, so the priority alone separates the three levels.
     */
    @Override
    public RequirementInfoImpl getRequirementIdentificationVerbMust() {
        return new RequirementInfoImpl(MUST_PATTERN, ProbabilityEnum.High, PriorityEnum.Must);
    }

    @Override
    public RequirementInfoImpl getRequirementIdentificationVerbShould() {
        return new RequirementInfoImpl(SHOULD_PATTERN, ProbabilityEnum.High, PriorityEnum.Should);
    }

    @Override
    public RequirementInfoImpl getRequirementIdentificationVerbCould() {
        return new RequirementInfoImpl(COULD_PATTERN, ProbabilityEnum.High, PriorityEnum.Could);
    }
}
