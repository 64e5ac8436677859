package com.nornetra.classic;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start example, not part of the test run: Android's part under
 * Robolectric. Starts the app and its launcher, puts a voice's data on the SD
 * card, and has the TTS service speak -Dtext into target/speech.wav.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void speak() throws Exception {
		Robolectric.buildActivity(SvoxClassic.class).setup();
		Host.voiceData("eng_usa_fem");
		SvoxTtsService service = Robolectric.setupService(SvoxTtsService.class);
		System.out.println("onIsLanguageAvailable(eng, USA): " + service.onIsLanguageAvailable("eng", "USA", ""));
		System.out.println("onLoadLanguage(eng, USA): " + service.onLoadLanguage("eng", "USA", ""));

		Host.Audio audio = new Host.Audio();
		String text = System.getProperty("text", "Hello from SVOX Classic");
		service.onSynthesizeText(Host.request(text, "eng", "USA", ""), audio);
		byte[] pcm = audio.bytes.toByteArray();
		// The header takes 44 bytes. The RIFF size is the file size less 8, so 36 plus the data.
		// The rate and pitch of the request are 100.
		ByteBuffer wav = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
		// Format 1 is PCM. Bytes per second are rate × 2 × channels, so 22050 Hz mono gives 44100.
		// Block align is 2 × channels, at 16 bits a sample.
		wav.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) audio.channels).putInt(audio.sampleRate)
				.putInt(audio.sampleRate * 2 * audio.channels).putShort((short) (2 * audio.channels))
				.putShort((short) 16).put("data".getBytes()).putInt(pcm.length).put(pcm);
		// The target folder must already exist, or Files.write throws.
		Files.write(Paths.get("target", "speech.wav"), wav.array());
		System.out.println("Spoke \"" + text + "\" with " + service.onGetLanguage()[2] + ": "
				+ pcm.length / 2 + " samples at " + audio.sampleRate + " Hz in target/speech.wav");
	}
}
