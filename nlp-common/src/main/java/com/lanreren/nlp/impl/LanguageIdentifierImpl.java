/*
 * Detects whether appended text is English, German or French, using the LangDetect library. A
 * static initializer runs once per class loader and loads the three profiles from classpath
 * resources into the shared DetectorFactory. Each instance then owns a Detector that gathers text
 * through append. getLanguage reports a language only for a clear winner, and clear starts a new
 * sample.
 */
package com.lanreren.nlp.impl;

import com.cybozu.labs.langdetect.Detector;
import com.cybozu.labs.langdetect.DetectorFactory;
import com.cybozu.labs.langdetect.LangDetectException;
import com.cybozu.labs.langdetect.Language;
import com.lanreren.nlp.LanguageIdentifier;
import com.lanreren.nlp.lang.LanguageEnum;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * LanguageDetector for detecting the language of a String
 * with the LangDetect library, using the "en", "de" and "fr" profiles.
 */
public final class LanguageIdentifierImpl implements LanguageIdentifier {



	private static final Logger LOGGER = LoggerFactory.getLogger(LanguageIdentifierImpl.class);

	/**
	 * Each instance has its own detector, which collects all appended text until clear swaps in a
	 * new one.
	 */
	private Detector detector;
	/**
	 * Counts characters left after code removal, so "ref X12 done" adds 10, not 12.
	 */
	private int sampleSize;

	static { // On initialise une seule fois

		String languageResourceFolder = "languages.profiles" ;
		// The "fr" resource serves only to log and test the URI; profiles are loaded only if toURI
		// succeeds.
		final URL resource = LanguageIdentifierImpl.class.getResource("/" +languageResourceFolder + "/fr" );
		LOGGER.info("LanguageDetector constructor starts with {}", resource.toString());

		URI uri = null;
		try {
			uri = resource.toURI();
		}
		catch (final URISyntaxException e1) {
			LOGGER.error(e1.getMessage());
			e1.printStackTrace();
		}

		if (uri != null) {
			LOGGER.info("LanguageDetector constructor starts with {}", uri.toString());

			final String[] list = {"en", "de", "fr" };

			final ArrayList<String> data= new ArrayList<>();
			for (final String lang : list) {
				// Class loader lookups take no leading slash, so this resolves the same folder as
				// the getResource call above.
				final InputStream inputStream = LanguageIdentifierImpl.class.getClassLoader().getResourceAsStream(languageResourceFolder + "/"+ lang);
				assert (inputStream != null);

				final InputStreamReader inputStreamReader = new InputStreamReader(inputStream, Charset.forName("UTF-8"));
				final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

				String line=null;
				try {
					// Only the first line is read, so each profile's JSON must sit on one line; a
					// read failure leaves null for that language.
					line = bufferedReader.readLine();
					bufferedReader.close();
					inputStreamReader.close();
					inputStream.close();
				}
				catch (final IOException e) {}

				data.add(line);
			}

			try {
				// Registers all three profiles in the static factory that every later create call
				// draws from.
				DetectorFactory.loadProfile(data);
			}
			catch (final LangDetectException e) {
				LOGGER.error(e.getMessage());
				e.printStackTrace();
			}
		}
	}


	public LanguageIdentifierImpl() throws LangDetectException {
		detector = DetectorFactory.create();
	}



	// Words containing a digit (codes, references) are replaced by a space before detection
	final static Pattern CODE_REGEX = Pattern.compile("[A-Za-z-0-9]*[0-9][A-Za-z-0-9]*");
	@Override
	public LanguageIdentifier append(String pText) {
		String text;
		text = CODE_REGEX.matcher(pText).replaceAll(" ");
		detector.append(text);
		sampleSize += text.length();
		return this;
	}

	@Override
	public LanguageEnum getLanguage(){

		ArrayList<Language> probabilities = null;
		try {
			// The list is sorted by falling probability; text with no usable features throws here
			// and yields UNSUPPORTED.
			probabilities = detector.getProbabilities();
		}
		catch (final LangDetectException e) {
			return LanguageEnum.UNSUPPORTED;
		}

		if (probabilities == null || probabilities.size() == 0) {
			return LanguageEnum.UNSUPPORTED;
		}

		final Language first=probabilities.get(0);
		// Only a clear winner counts: the first entry is the most probable language, and anything
		// under 0.9 (e.g. 0.85 for "fr") is reported as UNSUPPORTED.
		if (first.prob<0.9) {
			return LanguageEnum.UNSUPPORTED;
		}
		return LanguageEnum.fromCode(first.lang);
	}

	@Override
	public void clear() throws LangDetectException {
		// A new detector is made, as the old one holds the earlier text.
		detector = DetectorFactory.create();
		sampleSize = 0;
	}

	@Override
	public int getSampleSize() {
		return sampleSize;
	}
	
}
