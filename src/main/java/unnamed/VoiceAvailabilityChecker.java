/*
 * Rates how well the voices with data match a requested locale and returns the best LANG_* code
 * found.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

/** Answers the framework's availability question with its LANG_* codes */
public class VoiceAvailabilityChecker {

	public static int check(String lang, String country, String variant, VoiceRegistry registry) {
		int result = TextToSpeech.LANG_NOT_SUPPORTED;
		for (Voice voice : registry.voices) {
			if (!voice.language.equals(lang)) {
				continue;
			}
			if (!voice.country.equals(country)) {
				// Math.max keeps the best result so far, since the codes rise with closeness of
				// match.
				result = Math.max(result, TextToSpeech.LANG_AVAILABLE);
			} else if (voice.variant.equals(variant) || voice.name.equals(variant)) {
				// A full match ends the search at once; the variant may also be the voice's name.
				return TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE;
			} else {
				result = Math.max(result, TextToSpeech.LANG_COUNTRY_AVAILABLE);
			}
		}
		return result;
	}
}
