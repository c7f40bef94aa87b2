/*
 * Confidence levels whose ordinal order, Low to High, ranks pattern matches.
 */
package com.lanreren.nlp.lang;

public enum ProbabilityEnum {
	Low, Medium, High
}
