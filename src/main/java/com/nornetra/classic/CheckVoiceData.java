/*
 * Answers the framework's voice data check. It lists the voice data folder and sorts each voice of
 * the shipped list as available or unavailable by whether its data file is there. It returns both
 * lists with a pass or fail code, then finishes at once.
 */
package com.nornetra.classic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AssetLocator;
import unnamed.Voice;
import unnamed.VoiceCatalogLoader;

/**
 * Tells the caller which voices have their data in the voice data folder.
 */
public class CheckVoiceData extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent result = new Intent();
		// This code stays when external storage is not mounted, and then the result carries no
		// extras.
		int code = TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			AssetLocator locator = AssetLocator.getInstance();
			String[] files = locator.getDirectory().list();
			ArrayList<String> available = new ArrayList<String>();
			ArrayList<String> unavailable = new ArrayList<String>();
			try {
				for (Voice voice : new VoiceCatalogLoader(this).voices) {
					// The name joins language, country and variant, as in deu-DEU-fem.
					String name = voice.language + "-" + voice.country + "-" + voice.variant;
					(locator.hasData(voice.configName) ? available : unavailable).add(name);
				}
			} catch (IOException e) {
				// If reading the list fails partway, the voices sorted so far are kept.
				Log.e("svox- CheckVoiceData", "Cannot read the voice list", e);
			}
			// list() gives null when the folder does not exist, and that becomes an empty list.
			result.putStringArrayListExtra("dataFiles",
					new ArrayList<String>(Arrays.asList(files == null ? new String[0] : files)));
			result.putStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES, available);
			result.putStringArrayListExtra(TextToSpeech.Engine.EXTRA_UNAVAILABLE_VOICES, unavailable);
			// One voice with data is enough to pass.
			code = available.isEmpty() ? TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL
					: TextToSpeech.Engine.CHECK_VOICE_DATA_PASS;
		}
		setResult(code, result);
		finish();
	}
}
