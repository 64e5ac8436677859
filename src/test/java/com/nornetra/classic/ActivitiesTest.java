/*
 * Robolectric tests of the activities and of the answers to the framework's text-to-speech
 * intents. They cover manifest routing, the voice data check's codes and extras, the sample text,
 * the hand-off from data install to the catalog, and the data-installed broadcast.
 */
package com.nornetra.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.tts.TextToSpeech;

import com.nornetra.classic.catalog.Catalog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private ShadowActivity run(Class<? extends Activity> activity, Intent intent) {
		// Runs only create, which is enough for activities that set their result and finish inside
		// onCreate.
		return shadowOf(Robolectric.buildActivity(activity, intent).create().get());
	}

	@Test
	public void launcherStartsTheApp() {
		Robolectric.buildActivity(SvoxClassic.class).setup();
		// The application object comes from the manifest, so this checks that the manifest names
		// MainApp.
		assertTrue(app instanceof MainApp);
	}

	@Test
	public void frameworkIntentsReachTheirParts() {
		PackageManager pm = app.getPackageManager();
		// Each TTS engine action must resolve through the manifest's intent filters to its
		// activity or service.
		assertEquals(CheckVoiceData.class.getName(), pm.resolveActivity(
				new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), 0).activityInfo.name);
		assertEquals(GetSampleText.class.getName(), pm.resolveActivity(
				new Intent(TextToSpeech.Engine.ACTION_GET_SAMPLE_TEXT), 0).activityInfo.name);
		assertEquals(DownloadVoiceData.class.getName(), pm.resolveActivity(
				new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA), 0).activityInfo.name);
		assertEquals(SvoxTtsService.class.getName(), pm.resolveService(
				new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), 0).serviceInfo.name);
	}

	@Test
	public void checkVoiceDataResults() throws Exception {
		Intent intent = new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		// Before any Host setup the test expects MISSING_VOLUME, the code CheckVoiceData keeps
		// when storage is not mounted.
		assertEquals(TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME, run(CheckVoiceData.class, intent).getResultCode());
		Host.voiceData();
		// Host.voiceData with no names is expected to give FAIL: storage is mounted, but no listed
		// voice has a data file.
		assertEquals(TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, run(CheckVoiceData.class, intent).getResultCode());
		Host.voiceData("deu_deu_fem");
		ShadowActivity check = run(CheckVoiceData.class, intent);
		assertEquals(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, check.getResultCode());
		Intent data = check.getResultIntent();
		// dataFiles is the folder listing as it stands, while the voice names take the
		// language-country-variant form.
		assertEquals(Arrays.asList("svox-deu_deu_fem.pil"), data.getStringArrayListExtra("dataFiles"));
		assertEquals(Arrays.asList("deu-DEU-fem"), data.getStringArrayListExtra("availableVoices"));
		// Listed voices without a data file go into unavailableVoices.
		assertTrue(data.getStringArrayListExtra("unavailableVoices").contains("eng-USA-fem"));
	}

	@Test
	public void sampleTextPerLanguage() {
		Intent intent = new Intent(TextToSpeech.Engine.ACTION_GET_SAMPLE_TEXT)
				.putExtra("language", "deu").putExtra("country", "DEU");
		ShadowActivity sample = run(GetSampleText.class, intent);
		assertEquals(TextToSpeech.SUCCESS, sample.getResultCode());
		assertEquals(app.getString(R.string.deu_sample), sample.getResultIntent().getStringExtra("sampleText"));
		// The same intent with a language that has no sample is expected to fail with
		// LANG_NOT_SUPPORTED.
		intent.putExtra("language", "xho");
		assertEquals(TextToSpeech.LANG_NOT_SUPPORTED, run(GetSampleText.class, intent).getResultCode());
	}

	@Test
	public void installDataOpensTheCatalog() {
		Activity download = Robolectric.buildActivity(DownloadVoiceData.class,
				new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA)).create().get();
		assertEquals(Catalog.class.getName(), shadowOf(download).getNextStartedActivity().getComponent().getClassName());
		// The download activity only passes control on to the catalog and then finishes itself.
		assertTrue(download.isFinishing());
	}

	@Test
	public void dataInstalledStartsTheCheck() {
		app.sendBroadcast(new Intent(TextToSpeech.Engine.ACTION_TTS_DATA_INSTALLED));
		// Idling the main looper lets the broadcast reach its receiver before the started activity
		// is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(CheckVoiceData.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
