/*
 * Requirement priority levels, in must, should, could, won't order.
 */
package com.lanreren.nlp.lang;

public enum PriorityEnum {
	Must, Should, Could, Wont
}
