/*
 * Supplies French regular expressions that callers use to find negations, clause-linking
 * conjunctions and requirement wording at three strengths (must, should, could), along with the
 * France locale. The patterns are compiled once as static constants. The requirement getters wrap
 * the modal patterns in a new RequirementInfoImpl on every call, each with High probability. Every
 * pattern is case-insensitive and uses Unicode character classes, so \b and \w treat accented
 * letters such as é or à as word characters.
 */
package com.lanreren.nlp.impl;

import com.lanreren.nlp.lang.PriorityEnum;
import com.lanreren.nlp.lang.ProbabilityEnum;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Regular expression pattern definitions for the French language.
 *
 */
class LanguageSpecificFR implements LanguageSpecific {

	/**
	 * Matches a negation in either order on one line. One form is ne or n' followed, as soon as
	 * possible, by a negative word such as pas or jamais. The other is such a word followed by ne
	 * or n'. For example, "il ne vient jamais" matches from "ne" to "jamais", and "personne n'est
	 * venu" matches from "personne" to "n'". The class [e'’] accepts both the straight and the
	 * typographic apostrophe.
	 */
	private static final Pattern NEGATES_FR_PATTERN = Pattern.compile(
			"(?i)((?:\\bn[e'’]).+?\\b(?:ni|pas|nullement|rien|qu[e'’]|jamais|personne|nulle part|aucune?|guère|plus)|(?:rien|jamais|personne|nulle part|aucune?|guère|plus).+?\\b(?:n[e'’]))",
			Pattern.UNICODE_CHARACTER_CLASS);
	/**
	 * The surrounding \b pair stops matches inside longer words, so "ou" is not found in "pour".
	 * Entries ending in qu[e'’] accept both que and an elided qu'.
	 */
	private static final Pattern CONJ_FR_PATTERN = Pattern.compile(
			"(?i)\\b(mais|ou|et|donc|or|ni|car|notamment|afin qu[e'’]|ainsi|alors|après qu[e'’]|au cas où|au fur et à mesure qu[e'’]|au lieu qu[e'’]|au moment où|aussi|aussitôt qu[e'’]|autant que|autrement que|avant qu[e'’]|bien qu[e'’]|c'est pourquoi|cependant|certes|chaque fois qu[e'’]|comme|d'autant plus que|d'ici à ce qu[e'’]|dans la mesure où|de façon qu[e'’]|de manière qu[e'’]|de même que|depuis qu[e'’]|durant qu[e'’]|dès qu[e'’]|en admettant qu[e'’]|en cas que|en effet|en revanche|en sorte qu[e'’]|encore|enfin|ensuite|jusqu'à ce qu[e'’]|le plus tôt qu[e'’]|lorsqu[e'’]|maintenant qu[e'’]|malgré qu[e'’]|moins qu[e'’]|moyennant qu[e'’]|même qu[e'’]|même si|néanmoins|par ailleurs|par conséquent|par contre|pendant qu[e'’]|plus qu[e'’]|plutôt qu[e'’]|pour qu[e'’]|pourtant|pourvu qu[e'’]|puis|puisqu[e'’]|quand|quoiqu[e'’]|sans qu[e'’]|sauf qu[e'’]|selon qu[e'’]|seulement|si|sitôt qu[e'’]|suivant qu[e'’]|supposé qu[e'’]|tandis qu[e'’]|tandis qu[e'’]|tandis qu[e'’]|tel qu[e'’]|tout de même|toutefois|[AÀà] condition qu[e'’]|[AÀà] mesure qu[e'’]|[AÀà] moins qu[e'’]|[AÀà] supposer qu[e'’])\\b",
			Pattern.UNICODE_CHARACTER_CLASS);

	/**
	 * Optional adverb plus one space between an auxiliary and its complement. Through \w+ment,
	 * "est vivement recommandé" matches as well as "est recommandé".
	 */
	private static final String ADVAFF = "((aussi|bien|certes|sans doute|soit|volontiers|par ailleurs|\\w+ment) )?";
	private static final Pattern SHOULD_PATTERN = Pattern
			.compile(
					"(?i)\\b(devrait|devraient|veill(e|era|ent|eront) "+ADVAFF+"à|il convien(t|dra) "+ADVAFF+"(d[e'’]|qu[e'’])|veill(e|ent|era|eront) "+ADVAFF+"à|(a|ont|aura|auront) "+ADVAFF+"vocation à|(est|sont|sera|seront) "+ADVAFF+"(recommandé)(s|e|es)?|(est|sont|sera|seront) "+ADVAFF+"invité(s|e|es)? "+ADVAFF+"à)\\b",
					Pattern.UNICODE_CHARACTER_CLASS);
	private static final Pattern COULD_PATTERN = Pattern.compile(
			"(?i)\\b(peut|pouvez|peuvent|pourra|pourront|pourrait|pourriez|pourraient|(a|ont|aura|auront) "+ADVAFF+"(la possibilité|la capacité|le droit|la permission|la faculté|l['’]autorité) (d[e'’]|pour)|(est|sont|sera|seront) "+ADVAFF+"(possible|acceptable|admissible|faisable|envisageable)(s)?|(est|sont|sera|seront) "+ADVAFF+"autoris(é|és|ée|ées))\\b",
			Pattern.UNICODE_CHARACTER_CLASS);
	
	private static final Pattern MUST_PATTERN = Pattern.compile(
			"(?i)\\b(doit|doivent|devra|devront|devez|devrez|il (faut|faudra)|(est|sont|sera|seront) "+ADVAFF+"(inévitable|nécessaire|indispensable|obligatoire|incontournable|irremplaçable)(s)?|(est|sont|sera|seront) "+ADVAFF+"impérieu(x|se|ses)|(est|sont|sera|seront) "+ADVAFF+"oblig(é|és|ée|ées)|(est|sont|sera|seront) "+ADVAFF+"requi(s|se|ses)|(est|sont|sera|seront) "+ADVAFF+"(primordia|vita)(l|ux|le|les)|(est|sont|sera|seront) "+ADVAFF+"essentie(l|ls|le|les)|(est|sont|sera|seront) "+ADVAFF+"ten(u|us|ue|ues) d[e'’]|s'engag(e|ent|era|eront) "+ADVAFF+"à)\\b",
			Pattern.UNICODE_CHARACTER_CLASS);

	@Override
	public Pattern getNegatePattern() {
		return NEGATES_FR_PATTERN;
	}

	@Override
	public Pattern getConjunctionPattern() {
		return CONJ_FR_PATTERN;
	}

	@Override
	public Locale getLocale() {
		return Locale.FRANCE;
	}

	@Override
	public RequirementInfoImpl getRequirementIdentificationVerbMust() {
		// Each call builds a fresh RequirementInfoImpl around the shared compiled pattern; the
		// should and could getters below follow the same shape.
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
