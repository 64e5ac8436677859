package com.nornetra.classic;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import unnamed.AssetLocator;

/**
 * Stand-in for the SVOX speech engine, whose JNI binding and native library
 * cannot be had. It needs a voice's data file as the engine does, and turns
 * text into a plain tone a letter, shaped by the Speed, Pitch and Volume
 * modifiers (per cent), at 22050 Hz.
 */
public class TTS {

	public interface TTSSpeechData {
		void onSpeechData(short[] waveform);

		void onSpeechDone(int status);
	}

	public enum TTSSynthIntModifiers { Speed, Pitch, Volume }

	public enum TTSSynthStrModifiers { Language }

	private static final int RATE = 22050;

	private final AssetLocator locator;
	private final TTSSpeechData listener;
	/** Speed, pitch and volume of each open channel */
	private final Map<Long, int[]> channels = new HashMap<Long, int[]>();
	private long nextHandle = 1;
	private volatile boolean aborted;

	public TTS(AssetLocator locator, TTSSpeechData listener) {
		this.locator = locator;
		this.listener = listener;
	}

	/** Throws a RuntimeException when the voice's data file is missing */
	public long loadConfiguration(String configName) {
		if (!locator.hasData(configName)) {
			throw new RuntimeException("No data for voice " + configName + " in " + locator.getDirectory());
		}
		return nextHandle++;
	}

	public void unloadConfiguration(long config) {
	}

	public void terminate() {
		channels.clear();
	}

	public long newEngine(AssetLocator locator) {
		return nextHandle++;
	}

	public long newChannel(long engine, String configName) {
		long channel = loadConfiguration(configName);
		channels.put(channel, new int[] {100, 100, 100});
		return channel;
	}

	public void putSynthModifInt(long engine, long channel, TTSSynthIntModifiers modifier, int value) {
		channels.get(channel)[modifier.ordinal()] = value;
	}

	public void putSynthModifStr(long engine, long channel, TTSSynthStrModifiers modifier, String value) {
	}

	/** Hands the waveform on in pieces of at most a second, until aborted */
	public int synthString(long engine, long channel, String text) {
		aborted = false;
		int[] modifiers = channels.get(channel);
		int perLetter = RATE / 10 * 100 / modifiers[0];
		short[] wave = new short[text.length() * perLetter];
		for (int i = 0; i < wave.length; i++) {
			char letter = text.charAt(i / perLetter);
			double hertz = (100 + letter % 32 * 8) * modifiers[1] / 100.0;
			double level = Character.isWhitespace(letter) ? 0 : 80 * modifiers[2];
			wave[i] = (short) (level * Math.sin(2 * Math.PI * hertz * i / RATE));
		}
		for (int from = 0; from < wave.length && !aborted; from += RATE) {
			listener.onSpeechData(Arrays.copyOfRange(wave, from, Math.min(wave.length, from + RATE)));
		}
		return 0;
	}

	public int abort(long engine, long channel) {
		aborted = true;
		return 0;
	}

	public void closeChannel(long engine, long channel) {
		channels.remove(channel);
	}

	public void closeEngine(long engine) {
	}
}
