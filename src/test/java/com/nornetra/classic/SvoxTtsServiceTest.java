package com.nornetra.classic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.speech.tts.TextToSpeech;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SvoxTtsServiceTest {

	private SvoxTtsService service;

	@Before
	public void start() throws Exception {
		// The field is static, so it outlives a test; clearing it keeps a voice chosen in an
		// earlier test from carrying over.
		SvoxTtsService.voice = null;
		Host.voiceData("eng_usa_fem", "eng_usa_male", "tha_tha_fem");
		service = Robolectric.setupService(SvoxTtsService.class);
	}

	/**
	 * Builds a request at the default rate and pitch and collects everything the service hands to
	 * the callback.
	 */
	private Host.Audio speak(String text, String lang, String country, String variant) throws Exception {
		Host.Audio audio = new Host.Audio();
		service.onSynthesizeText(Host.request(text, lang, country, variant), audio);
		return audio;
	}

	@Test
	public void speaksSixteenBitMonoAudio() throws Exception {
		Host.Audio audio = speak("Hello there", "eng", "USA", "");
		assertEquals(22050, audio.sampleRate);
		assertEquals(AudioFormat.ENCODING_PCM_16BIT, audio.format);
		assertEquals(1, audio.channels);
		assertTrue(audio.done);
		assertEquals(11 * 2205 * 2, audio.bytes.size());
		assertEquals("eng_usa_fem", service.onGetLanguage()[2]);
	}

	@Test
	public void anotherLanguageGetsItsOwnVoice() throws Exception {
		speak("Hello", "eng", "USA", "");
		speak("sawasdee", "tha", "", "");
		assertEquals("tha_tha_fem", service.onGetLanguage()[2]);
	}

	@Test
	public void settingsShapeTheAudio() throws Exception {
		int full = speak("a", "eng", "USA", "").peak();
		Host.setting("volume", 50);
		assertEquals(full / 2, speak("a", "eng", "USA", "").peak(), 2);
	}

	@Test
	public void choosesExactNameThenPreferredVoice() throws Exception {
		assertEquals(0, service.onLoadLanguage("eng", "USA", "eng_usa_male"));
		assertEquals("eng_usa_male", service.onGetLanguage()[2]);
		assertEquals(0, service.onLoadLanguage("eng", "USA", ""));
		assertEquals("eng_usa_fem", service.onGetLanguage()[2]);
		Host.setting("voices_eng-usa", "eng_usa_male");
		service.onLoadLanguage("eng", "USA", "");
		assertArrayEquals(new String[] {"eng", "USA", "eng_usa_male"}, service.onGetLanguage());
	}

	@Test
	public void noVoiceWithoutData() throws Exception {
		for (java.io.File file : unnamed.AssetLocator.getInstance().getDirectory().listFiles()) {
			file.delete();
		}
		assertEquals(-1, service.onLoadLanguage("eng", "USA", ""));
		assertEquals(TextToSpeech.LANG_NOT_SUPPORTED, service.onIsLanguageAvailable("eng", "USA", ""));
	}

	@Test
	public void availabilityCodes() {
		assertEquals(TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE, service.onIsLanguageAvailable("eng", "USA", "male"));
		assertEquals(TextToSpeech.LANG_COUNTRY_AVAILABLE, service.onIsLanguageAvailable("eng", "USA", ""));
		// Only the USA voices have data, so GBR matches the language alone.
		assertEquals(TextToSpeech.LANG_AVAILABLE, service.onIsLanguageAvailable("eng", "GBR", ""));
		assertEquals(TextToSpeech.LANG_NOT_SUPPORTED, service.onIsLanguageAvailable("fra", "FRA", ""));
	}

	@Test
	public void stopAbortsTheRunningSynthesis() throws Exception {
		Host.Audio audio = new Host.Audio() {
			public int audioAvailable(byte[] buffer, int offset, int length) {
				service.onStop();
				return super.audioAvailable(buffer, offset, length);
			}
		};
		// The 31 letters make 68355 samples, four pieces of at most 22050 samples. Stopping during
		// the first piece must leave only that piece, 22050 samples of 2 bytes.
		service.onSynthesizeText(Host.request("a text of more than ten letters", "eng", "USA", ""), audio);
		assertEquals(1, audio.pieces);
		assertEquals(44100, audio.bytes.size());
	}

	@Test
	public void polyglotFollowsTheSettingsBox() throws Exception {
		speak("sawasdee", "tha", "THA", "");
		assertTrue(ShadowLog.getLogsForTag("svox- TtsEngine").stream()
				.anyMatch(log -> log.msg.equals("Using poly for tha_tha_fem")));
		// After the setting is turned off, the log is cleared so the next check sees only the
		// second synthesis.
		Host.setting("language_override", false);
		ShadowLog.clear();
		speak("sawasdee", "tha", "THA", "");
		assertTrue(ShadowLog.getLogsForTag("svox- TtsEngine").stream()
				.anyMatch(log -> log.msg.equals("Not using polyglot")));
	}
}
