/*
 * Robolectric tests of the engine settings screen. They check which voices appear and how, the
 * stored volume, pitch and override shown on open, and where taps on inactive and unsupported
 * voices lead. They also check that choices saved here reach the TTS service and show when the
 * screen reopens, and that the missing SD card dialog works.
 */
package com.nornetra.classic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.hlidskialf.android.preference.SeekBarPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineSettingsTest {

	private EngineSettings open() {
		EngineSettings screen = Robolectric.buildActivity(EngineSettings.class).setup().get();
		Host.handBackCheck(screen);
		return screen;
	}

	/** What a preference does when its dialog closes with a new value */
	private void change(Preference preference, Object value) {
		// Calls the listener directly, so values are saved without driving the dialog.
		preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
	}

	@Test
	public void listsVoicesInTheirCategoriesAndStoredSettings() throws Exception {
		// eng_usa_fem has data and its package. eng_usa_male has data with only its trial
		// installed. deu_deu_fem is installed without data, fra_fra_fem is installed at version
		// 12, and ita_ita_fem is not installed.
		Host.voiceData("eng_usa_fem", "eng_usa_male");
		Host.installVoice("eng_usa_fem", 13);
		Host.installVoice("eng_usa_male_trial", 13);
		Host.installVoice("deu_deu_fem", 13);
		Host.installVoice("fra_fra_fem", 12);
		Host.setting("volume", 70);
		Host.setting("pitch", 0);
		Host.setting("language_override", false);
		EngineSettings screen = open();

		// Entry values use the lang-COUNTRY=name form that LanguageChangeListener splits at the
		// equals sign.
		assertArrayEquals(new String[] {"eng-USA=eng_usa_fem", "eng-USA=eng_usa_male"},
				((ListPreference) screen.findPreference("voices_eng-usa")).getEntryValues());
		assertNull(screen.findPreference("voices_deu-deu"));
		// An installed voice without data appears under its own name as inactive, not in a
		// language list.
		assertEquals(screen.getString(R.string.settings_inactive_description),
				screen.findPreference("deu_deu_fem").getSummary());
		Preference unsupported = screen.findPreference("fra_fra_fem");
		assertEquals(screen.getString(R.string.settings_unsuported_description), unsupported.getSummary());
		assertNull(screen.findPreference("ita_ita_fem"));
		assertEquals(70, ((SeekBarPreference) screen.findPreference("volume")).getProgress());
		// A stored pitch of 0 is expected to show as progress 100.
		assertEquals(100, ((SeekBarPreference) screen.findPreference("pitch")).getProgress());
		assertFalse(((CheckBoxPreference) screen.findPreference("language_override")).isChecked());

		// Registers a launcher activity for the deu_deu_fem package, so getLaunchIntentForPackage
		// finds it without the trial fallback.
		ComponentName app = new ComponentName("com.nornetra.classic.voice.deu_deu_fem", "Main");
		shadowOf(screen.getPackageManager()).addActivityIfNotPresent(app);
		shadowOf(screen.getPackageManager()).addIntentFilterForActivity(app,
				new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
		Preference inactive = screen.findPreference("deu_deu_fem");
		inactive.getOnPreferenceClickListener().onPreferenceClick(inactive);
		assertEquals(app, shadowOf(screen).getNextStartedActivity().getComponent());
		unsupported.getOnPreferenceClickListener().onPreferenceClick(unsupported);
		// The unsupported voice's tap opens the store page for its package.
		assertEquals(Uri.parse("market://details?id=com.nornetra.classic.voice.fra_fra_fem"),
				shadowOf(screen).getNextStartedActivity().getData());
	}

	@Test
	public void chosenVoiceAndVolumeReachTheServiceAndShowNextTime() throws Exception {
		Host.voiceData("eng_usa_fem", "eng_usa_male");
		Host.installVoice("eng_usa_fem", 13);
		Host.installVoice("eng_usa_male", 13);
		EngineSettings screen = open();
		// LanguageChangeListener saves eng_usa_male under the lower-cased key voices_eng-usa.
		change(screen.findPreference("voices_eng-usa"), "eng-USA=eng_usa_male");
		change(screen.findPreference("volume"), 40);

		SvoxTtsService service = Robolectric.setupService(SvoxTtsService.class);
		service.onLoadLanguage("eng", "USA", "");
		// onGetLanguage gives language, country and variant; here the variant slot is expected to
		// hold the chosen voice's name.
		assertEquals("eng_usa_male", service.onGetLanguage()[2]);
		// The volume was saved as an int, so getInt reads 40 rather than its default.
		assertEquals(40, PreferenceManager.getDefaultSharedPreferences(service).getInt("volume", 100));
		// A fresh screen is expected to show the saved choice in the lang-COUNTRY=name form again.
		assertEquals("eng-USA=eng_usa_male", ((ListPreference) open().findPreference("voices_eng-usa")).getValue());
	}

	@Test
	public void missingSdCardDialogClosesTheScreen() {
		EngineSettings screen = Robolectric.buildActivity(EngineSettings.class).setup().get();
		// With no Host.voiceData the SD error dialog shows, and its OK button is expected to
		// finish the screen.
		Host.clickOk();
		assertTrue(screen.isFinishing());
	}
}
