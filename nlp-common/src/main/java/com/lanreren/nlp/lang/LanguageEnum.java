/*
 * Lists the three handled languages plus an UNSUPPORTED marker, each with its native display name.
 */
package com.lanreren.nlp.lang;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public enum LanguageEnum {
	FR ("Fran\u00e7ais"),
	EN ("English"),
	DE ("Deutsch"),
	UNSUPPORTED ("Unsupported");
	
	private String nativeName;

	public static final int COUNT = 3;
	
	LanguageEnum(String nativeName) {
        this.nativeName = nativeName;
    }

	/**
	 * Only all-lowercase or all-uppercase codes match; mixed case such as 'Fr', null and anything
	 * else give UNSUPPORTED.
	 */
	public static LanguageEnum fromCode(@Nullable String pCode) {
		if (pCode == null) return UNSUPPORTED;
		switch (pCode) {
			case "fr":
			case "FR": return FR;
			case "de":
			case "DE": return DE;
			case "en":
			case "EN": return EN;
		}
		return UNSUPPORTED;
	}
	

	public static LanguageEnum of(int index) {
    	// An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
    	return values()[index];
    }

	public static boolean isSupported(LanguageEnum language) {
		return language != null && language != UNSUPPORTED;
	}

	public String nativeName () {
		return this.nativeName;
	}

}
