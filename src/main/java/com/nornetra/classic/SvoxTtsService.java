/*
 * Runs an Android text-to-speech service on the TTS engine wrapper, which is created with this
 * service as its TTSSpeechData listener. onLoadLanguage and onSynthesizeText pick a voice through
 * chooseVoice, which loads each voice's configuration once into loadedVoices; onDestroy unloads
 * them all. Each synthesis opens a fresh engine and channel, keeps their handles and the request's
 * callback in fields, applies rate, pitch and volume, and runs synthString, while onSpeechData
 * turns incoming samples into little-endian 16-bit PCM for that stored callback. onStop aborts
 * through the same stored handles, and the static voice field shares the last chosen voice with
 * onGetLanguage and later requests.
 */
package com.nornetra.classic;

import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.preference.PreferenceManager;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeechService;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import unnamed.AssetLocator;
import unnamed.LoadedVoice;
import unnamed.Voice;
import unnamed.VoiceAvailabilityChecker;
import unnamed.VoiceRegistry;

/** 
 * Text-to-speech service backed by the SVOX engine.
 */
public class SvoxTtsService extends TextToSpeechService implements
		TTS.TTSSpeechData {
	
	/** The last voice chosen by chooseVoice() */
	public static volatile Voice voice = null;	
	
	/** The TTS engine */
	private volatile TTS ttsEngine;
	
	/** The handle on the TTS engine */
	private volatile long engineHandle;
	/** The handle on our synthesis channel inside the TTS engine */
	private volatile long channelHandle;
	
	/** Receives the audio data written by the engine */
	private volatile SynthesisCallback synthesisCallback;
	
	/** This keeps track of all of the voices that we are using */
	private volatile ArrayList<LoadedVoice> loadedVoices = new ArrayList<LoadedVoice>();

	/**
	 * Set lazily by onCreate or by chooseVoice, whichever runs first.
	 */
	private volatile SharedPreferences preferences = null;
	
	/**
	 * Scores every registered voice and keeps the highest: language match +8, country +4, variant
	 * +2, name equal to the requested variant +16, user-preferred name +2. For a request
	 * eng/GBR/"" a voice eng-GBR with an empty variant scores 8+4+2=14 and beats eng-USA at 10.
	 * Returns null when no voices exist or loading the configuration fails.
	 */
	private Voice chooseVoice(String lang, String country, String variant) {
		
		if (preferences == null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
		}
		
		VoiceRegistry registry = VoiceRegistry.getInstance(getApplication());
		Voice bestVoice = null;
		// Starting at 0 means a voice needs at least one match to replace the first-voice fallback
		// set below.
		int bestVoiceRank = 0;
		
		String preferredVoice = null;
		boolean checkPref = false;
		if (variant != null && !variant.isEmpty()) {
			// A variant was explicitly requested, so ignore any preferred voices.
			checkPref = false;
		} else {
			// Looks up the per-locale preference under a lowercased key, e.g. "voices_eng-usa".
			String langCountryKey = "voices_" + lang + "-" + country;
			preferredVoice = preferences.getString(langCountryKey.toLowerCase(), "");
			if (preferredVoice.isEmpty()) {
				// Falls back to any key starting with "voices_<lang>", keeping the first non-empty
				// value the preference map yields.
				Map<String, ?> allPreferences = preferences.getAll();
				String langKey = "voices_" + lang;
				langKey = langKey.toLowerCase();
				Iterator<String> it = allPreferences.keySet().iterator();
				while (it.hasNext()) {
					String key = it.next();
					if (key.startsWith(langKey) && preferredVoice.isEmpty()) {
						preferredVoice = preferences.getString(key, "");
					}
				}
			}
			checkPref = true;
		}
		
		ArrayList<Voice> voices = registry.voices;
		if (voices == null || voices.size() == 0) {
			Log.w("VoiceChooser", "No voices available");
		} else {
			// Used as-is when no voice scores above 0.
			bestVoice = voices.get(0);
			
			Iterator<Voice> it = voices.iterator();
			while (it.hasNext()) {
				Voice voice = it.next();
				
				int curRank = 0;
				if (voice.language.equals(lang)){
					curRank += 8;
				}
				if (voice.country.equals(country)) {
					curRank +=4;
				}
				// A null variant never equals a voice's variant or name, so it adds nothing.
				if (voice.variant.equals(variant)) {
					curRank += 2;
				}
				// When variant is non-empty checkPref is false, so a voice without a name match
				// scores at most 8+4+2=14 and the 16 from a name match always wins.
				if (voice.name.equals(variant)) {
					// Exact match always wins.
					curRank += 16;
				}
				// Worth only as much as a variant match, so a preference decides between voices
				// that already tie on language and country.
				if (checkPref && preferredVoice.equals(voice.name)) {
					curRank += 2;
					Log.i("VoiceChooser", "Found preferred voice set by user:" + preferredVoice);
				}
				
				// Strictly greater, so among equally scored voices the earliest in the registry is
				// kept.
				if (curRank > bestVoiceRank) {
					bestVoice = voice;
					bestVoiceRank = curRank;
				}
			}
			
			if (bestVoiceRank == 0) {
				Log.w("VoiceChooser", "Could not find a suitable voice to use for TTS. Using any");
			}
		}
		
		
		if (bestVoice == null) {
			Log.i("svox- TtsEngine", "No available voices");
		} else {
			Log.i("svox- TtsEngine", "Best voice match for " + lang + " " + country + " " + variant + "  is " + bestVoice.configName);
			SvoxTtsService.voice = bestVoice;
	
			LoadedVoice loadedVoice = new LoadedVoice();
			loadedVoice.voice = bestVoice;
	
			// Loads the configuration only when loadedVoices holds no equal entry, so repeated
			// requests for one voice load it once.
			if (!loadedVoices.contains(loadedVoice)) {
				try {
					Log.i("svox- TtsEngine", "Loading voice " + bestVoice.configName);
					loadedVoice.config = ttsEngine.loadConfiguration(bestVoice.configName);
					loadedVoices.add(loadedVoice);
				} catch (RuntimeException e) {
					e.printStackTrace();
					// A null result makes onLoadLanguage report -1.
					bestVoice = null;
				}
			} else {
				Log.i("svox- TtsEngine", "Voice " + bestVoice.configName + " already loaded.");
			}
		}
		
		return bestVoice;
	}

	/**
	 * Creates the engine only if none exists, so a repeated call keeps the current engine.
	 */
	public synchronized void onCreate() {
		super.onCreate();

		if (ttsEngine == null) {
			AssetLocator locator = AssetLocator.getInstance();
			ttsEngine = new TTS(locator, this);
		}
		
		if (preferences == null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
		}
	}

	public synchronized void onDestroy() {
		super.onDestroy();
		
		// Every loaded configuration is unloaded before the engine is terminated below.
		if (ttsEngine != null && loadedVoices.size() > 0) {
			// Unload all voices
	        Iterator<LoadedVoice> it = loadedVoices.iterator();
	        while (it.hasNext()) {
	        	LoadedVoice loadedVoice = it.next();
	        	ttsEngine.unloadConfiguration(loadedVoice.config);
	        }
		}
        loadedVoices.clear();

        ttsEngine.terminate();
        ttsEngine = null;
	}

	// {lang, country, variant}
	protected String[] onGetLanguage() {
		// The third element is the voice name, not its variant; all three are empty until a voice
		// has been chosen.
		String[] array = new String[3];
		if (voice != null) {
			array[0] = voice.language;
			array[1] = voice.country;
			array[2] = voice.name;
		} else {
			array[0] = "";
			array[1] = "";
			array[2] = "";
		}
		
		Log.i("svox- TtsEngine", "onGetLanguage returning: " + array[0] + " " + array[1] + " " + array[2] );
		return array;
	}

	protected int onIsLanguageAvailable(String lang, String country,
			String variant) {
		// Availability is decided by VoiceAvailabilityChecker against the voice registry, without
		// loading anything.
		return VoiceAvailabilityChecker.check(lang, country, variant, VoiceRegistry.getInstance(
				getApplication()));
	}

	protected int onLoadLanguage(String lang, String country, String variant) {
		// Makes sure an engine exists, since chooseVoice loads configurations through it.
		if (ttsEngine == null) {
			final AssetLocator locator = AssetLocator.getInstance();
			ttsEngine = new TTS(locator, this);
		}
		
		Voice voice = chooseVoice(lang, country, variant);
		if (voice == null) {
			return -1;
		}
		return 0;
	}

    /**
     * Reused for every chunk; 44100 bytes hold 22050 16-bit samples, one second at the 22050 Hz
     * rate set in onSynthesizeText.
     */
    private final byte[] audioBuffer = new byte[44100];
	public void onSpeechData(short[] waveform) {
		// Wrapping anew on each call puts writes back at offset 0; three samples become six bytes,
		// the length passed below.
		final ByteBuffer bb = ByteBuffer.wrap(audioBuffer).order(
				ByteOrder.LITTLE_ENDIAN);
		for (short b : waveform) {
			bb.putShort(b);
		}

		synthesisCallback.audioAvailable(audioBuffer, 0, waveform.length * 2);
	}

	public void onSpeechDone(int i) {
		Log.w("svox- TtsEngine", "onSpeechDone?");
	}

	protected void onStop() {
		Log.i("svox- TtsEngine", "onStop()");
		// Uses the handles stored by the most recent onSynthesizeText.
		int result = ttsEngine.abort(engineHandle, channelHandle);
		if(result != 0) {
			Log.e("svox- TtsEngine", "synth abort failed! error:" + result);
		}
	}

	protected void onSynthesizeText(SynthesisRequest synthRequest,
								  SynthesisCallback synthesisCallback) {
		// Stored so onSpeechData can forward audio to this request's callback.
		this.synthesisCallback = synthesisCallback;
		 
		String text = synthRequest.getText();
		int rate = synthRequest.getSpeechRate();
		int pitch = synthRequest.getPitch();
		String lang = synthRequest.getLanguage();
		String country = synthRequest.getCountry();
		String variant = synthRequest.getVariant();
		
		Voice targetVoice;
		// The last voice is reused only when the language matches and neither country nor variant
		// is given; otherwise a fresh choice is made.
		if (SvoxTtsService.voice != null && SvoxTtsService.voice.language.equals(lang)
				&& country.isEmpty() && variant.isEmpty()) {
			// The last voice we chose can be reused in certain circumstances.
			targetVoice = SvoxTtsService.voice;
		} else {
			// Need to choose a voice based on locale.
			targetVoice = chooseVoice(lang, country, variant);
		}
		
		// 100 is treated as the platform default, so only then the user's saved pitch applies.
		if (pitch == 100) {
			// Default pitch requested - check user preferences
			pitch = preferences.getInt("pitch", 100);
		}
		
		// Volume comes from the user preferences.
		int volume = preferences.getInt("volume", 100);
	
		// Prepare engine and load voice
		try {
	    	// Opens a new engine and channel for every request; on failure it returns before the
	    	// callback is started.
	    	engineHandle = ttsEngine.newEngine(AssetLocator.getInstance());
	    	channelHandle = ttsEngine.newChannel(engineHandle, targetVoice.configName);
		} catch(RuntimeException e) {
			e.printStackTrace();
			return;
		}
    	
		// Apply rate, pitch and volume to voice
    	ttsEngine.putSynthModifInt(engineHandle, channelHandle,
				TTS.TTSSynthIntModifiers.Speed, rate);
		ttsEngine.putSynthModifInt(engineHandle, channelHandle,
				TTS.TTSSynthIntModifiers.Pitch, pitch);
		ttsEngine.putSynthModifInt(engineHandle, channelHandle, 
				TTS.TTSSynthIntModifiers.Volume, volume);
		
		// Enable polyglot for some voices if the prefs allow it.
		boolean usePoly = preferences.getBoolean("language_override", true);
		if (usePoly) {
			// For these two configurations the channel is given two languages, English plus the
			// voice's own.
			if (targetVoice.configName.equals("tha_tha_fem")) {
		    	Log.i("svox- TtsEngine", "Using poly for tha_tha_fem");
				ttsEngine.putSynthModifStr(engineHandle, channelHandle,
						TTS.TTSSynthStrModifiers.Language, "en-US th-TH");
			}
		    if (targetVoice.configName.equals("ell_grc_fem")) {
		    	Log.i("svox- TtsEngine", "Using poly for ell_grc_fem");
				ttsEngine.putSynthModifStr(engineHandle, channelHandle,
						TTS.TTSSynthStrModifiers.Language, "en-US el-GR");
		    }
		} else {
			Log.i("svox- TtsEngine", "Not using polyglot");
		}

		// Start writing audio data to the synthesis callback
		int status = this.synthesisCallback.start(22050, AudioFormat.ENCODING_PCM_16BIT, 1);
		if (status != TextToSpeech.SUCCESS) {
			Log.e("svox- TtsEngine", "Synthesis callback start returned error:" + status);
		}
		status = ttsEngine.synthString(engineHandle, channelHandle, text);
		if (status != TextToSpeech.SUCCESS) {
			Log.e("svox- TtsEngine", "synthString returned error:" + status);
		}
		// done() is called after synthString returns, closing this request's audio stream.
		status = this.synthesisCallback.done();
		if (status != TextToSpeech.SUCCESS) {
			Log.e("svox- TtsEngine", "Synthesis callback done returned error:" + status);
		}
		
		// The channel is closed before its engine, and a failure is only logged.
		try {
			ttsEngine.closeChannel(engineHandle, channelHandle);
			ttsEngine.closeEngine(engineHandle);
		} catch(RuntimeException e) {
			e.printStackTrace();
		}
	}

}
