/*
 * Builds the engine settings screen in two phases. onCreate checks external storage, starts the
 * voice data check activity for result with request code 216, loads the stored voices and setting
 * entries, then inflates the static preferences and seeds volume, pitch and language override from
 * those entries. When the check reports a pass, onActivityResult loads the voice catalog, groups
 * voices by language and country, and appends one list per group of usable voices, plus categories
 * of inactive and unsupported voices, each wired to a listener. The voices loaded in onCreate are
 * what isVoiceSelected consults to preselect list entries.
 */
package com.nornetra.classic;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.speech.tts.TextToSpeech;

import com.hlidskialf.android.preference.SeekBarPreference;
import com.nornetra.classic.catalog.VoiceData;
import com.nornetra.classic.catalog.VoiceGroups;

import java.io.IOException;
import java.util.ArrayList;

/**
 * This class implements the classic engine settings, adding dynamic lists each
 * time a data install happens.
 */
public class EngineSettings extends PreferenceActivity {

  /** Final class for obtaining and saving all the settings */
  final SettingsStore settings = new SettingsStore();

  /**
   * Stored voice selections, one looked up per language and country; stays empty if loading in
   * onCreate fails.
   */
  private ArrayList<VoiceData> voices = new ArrayList<VoiceData>();

  /**
   * Stored key/value pairs whose values onCreate parses as a boolean or an int depending on the
   * key.
   */
  private ArrayList<SettingEntry> settingEntries = new ArrayList<SettingEntry>();

  /**
   * One listener instance shared by the volume, pitch and language override preferences.
   */
  private Preference.OnPreferenceChangeListener changeListener = new VolumePitchChangeListener(this);

  /**
   * Attached to every per-group voice list built in onActivityResult.
   */
  private Preference.OnPreferenceChangeListener languageChangeListener =
      new LanguageChangeListener(this);

  private Preference.OnPreferenceClickListener inactiveClickListener =
      new InactiveVoiceClickListener(this);

  private Preference.OnPreferenceClickListener unsupportedClickListener =
      new UnsupportedVoiceClickListener(this);

  /**
   * Checks whether a voice is selected
   * 
   * @param lang
   *          is the language ID
   * @param country
   *          is the country ID
   * @param voiceName
   *          is the name of the voice
   * @return true if selected
   */
  private boolean isVoiceSelected(String lang, String country, String voiceName) {
    // Only the first stored voice with the same language and country is examined; the result is
    // true only if its name equals voiceName. For example, with a stored eng/USA voice named A,
    // asking about eng/USA B gives false even if a later entry holds B.
    boolean selected = false;

    for (int i = 0; i < voices.size(); i++) {
      String tmpLang = voices.get(i).getLanguage();
      String tmpCountry = voices.get(i).getCountry();
      if (tmpLang.equals(lang) && tmpCountry.equals(country)) {
        selected = voices.get(i).getName().equals(voiceName);
        break;
      }
    }

    return selected;
  }

  /** Once the checkvoicedata service returns, set the language lists */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the answer to the request started in onCreate with code 216, and only a pass, adds
    // anything; any other result leaves the screen unchanged.
    if (requestCode == 216 && resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
      // File names reported by the check activity; a voice counts as usable only if its
      // svox-<id>.bin or svox-<id>.pil is among them.
      ArrayList<String> dataFiles = data.getStringArrayListExtra("dataFiles");
      VoiceLoader loader = null;

      // If the catalog cannot be loaded, no lists or categories are added.
      try {
        loader = new VoiceLoader(this);
      } catch (IOException e) {
        e.printStackTrace();
        return;
      }

      PreferenceScreen prefScreen = getPreferenceScreen();
      final ArrayList voices = loader.getVoices();
      ArrayList<VoiceData> inactiveVoices = new ArrayList<VoiceData>();
      ArrayList<VoiceData> unsupportedVoices = new ArrayList<VoiceData>();

      final ArrayList sortedVoices = VoiceData.sortVoices(voices);
      final VoiceGroups grouping = new VoiceGroups(sortedVoices);
      // Ensures the language heading is added once, just before the first group that has usable
      // voices, and not at all if none has.
      boolean compCatAdded = false;

      // Then add the installed languages
      for (int i = 0; i < grouping.size(); i++) {
        ArrayList<String> dispNames = new ArrayList<String>();
        ArrayList<String> valueNames = new ArrayList<String>();
        final ArrayList groupVoices = grouping.getVoices(i);
        // Group key, e.g. language eng and country USA give "eng-USA"; list values become
        // "eng-USA=<voice name>" and the list key "voices_eng-usa".
        final String tmpName = grouping.getLanguage(i) + "-"
            + grouping.getCountry(i);
        String defaultValue = "";

        for (int j = 0; j < groupVoices.size(); j++) {
          VoiceData voice = (VoiceData) groupVoices.get(j);
          // A second descriptor of the same voice with "_trial" appended to its name, so the
          // installed test below accepts either the full or the trial data.
          VoiceData trialVoice = new VoiceData(getApplicationContext(), voice,
              voice.getName() + "_trial");
          final String voiceDataName = "svox-" + voice.getId() + ".bin";
          final String voicePilName = "svox-" + voice.getId() + ".pil";

          // Classification: installed (full or trial) and reported by the check goes into the
          // list; installed but not reported with version 13 or more is inactive; a full install
          // with version below 13 is unsupported. For example, a full install of version 12 not in
          // dataFiles ends up unsupported, while a trial-only install of version 12 not in
          // dataFiles is dropped.
          if ((voice.isInstalled() || trialVoice.isInstalled())
              && (dataFiles.contains(voiceDataName) || dataFiles
                  .contains(voicePilName))) {
            dispNames.add(voice.getDisplayName());
            valueNames.add(tmpName + "=" + voice.getName());

            // The default stays empty unless a stored selection matches; if several voices match,
            // the last one wins.
            if (isVoiceSelected(grouping.getLanguage(i),
                grouping.getCountry(i), voice.getName())) {
              defaultValue = tmpName + "=" + voice.getName();
            }
          } else if ((voice.isInstalled() || trialVoice.isInstalled())
              && voice.getVersion() >= 13) {
            inactiveVoices.add(voice);
          } else if (voice.isInstalled() && voice.getVersion() < 13) {
            unsupportedVoices.add(voice);
          }
        }

        // Groups with no usable voice get no list, so inactive or unsupported voices never appear
        // as choices.
        if (valueNames.size() > 0) {
          if (!compCatAdded) {
            compCatAdded = true;
            PreferenceCategory availCat = new PreferenceCategory(this);
            availCat.setTitle(getString(R.string.settings_pref_language));
            prefScreen.addPreference(availCat);
          }

          ListPreference voicesList = new ListPreference(this);
          voicesList.setDialogTitle(getString(R.string.settings_pref_language_this));
          voicesList.setTitle(String.format(
              getString(R.string.settings_pref_language_title),
              grouping.getDisplayName(i)));
          voicesList.setKey("voices_" + tmpName.toLowerCase());
          String[] dispVal = new String[dispNames.size()];
          dispNames.toArray(dispVal);
          String[] valVal = new String[valueNames.size()];
          valueNames.toArray(valVal);
          voicesList.setEntries(dispVal);
          voicesList.setEntryValues(valVal);
          voicesList.setDefaultValue(defaultValue);
          // The framework does not persist the chosen value; changes reach storage only through
          // languageChangeListener.
          voicesList.setPersistent(false);
          voicesList.setOnPreferenceChangeListener(languageChangeListener);
          prefScreen.addPreference(voicesList);
        }
      }

      // Add inactive voices
      if (inactiveVoices.size() > 0) {
        PreferenceCategory inActCategory = new PreferenceCategory(this);
        inActCategory.setTitle(getString(R.string.settings_inactive));
        prefScreen.addPreference(inActCategory);
        for (int i = 0; i < inactiveVoices.size(); i++) {
          Preference voicePref = new Preference(this);
          VoiceData voice = inactiveVoices.get(i);
          voicePref.setTitle(String.format(
              getString(R.string.settings_inactive_title),
              voice.getDisplayName(), voice.getLocation()));
          voicePref.setSummary(getString(R.string.settings_inactive_description));
          voicePref.setPersistent(false);
          // The key carries the voice name, not a group key, so each inactive entry is distinct
          // per voice.
          voicePref.setKey(voice.getName());
          voicePref.setOnPreferenceClickListener(inactiveClickListener);
          prefScreen.addPreference(voicePref);
        }
      }

      // Add unsupported voices
      if (unsupportedVoices.size() > 0) {
        PreferenceCategory unSupCategory = new PreferenceCategory(this);
        unSupCategory.setTitle(getString(R.string.settings_unsuported));
        prefScreen.addPreference(unSupCategory);
        for (int i = 0; i < unsupportedVoices.size(); i++) {
          Preference voicePref = new Preference(this);
          VoiceData voice = unsupportedVoices.get(i);
          voicePref.setTitle(String.format(
              getString(R.string.settings_unsuported_title),
              voice.getDisplayName(), voice.getLocation()));
          voicePref.setSummary(getString(R.string.settings_unsuported_description));
          voicePref.setPersistent(false);
          // Same layout as the inactive entries, but clicks go to the unsupported-voice listener.
          voicePref.setKey(voice.getName());
          voicePref.setOnPreferenceClickListener(unsupportedClickListener);
          prefScreen.addPreference(voicePref);
        }
      }
    }
  }

  /** Load the base preferences screen and then fire check voice data service */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // First, if the SD card is not available, button to warn
    String state = Environment.getExternalStorageState();
    // Without mounted external storage only the dialog is shown: no check is started and no
    // preferences are inflated.
    if (!state.equals(Environment.MEDIA_MOUNTED)) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage(getString(R.string.settings_sd_missing))
          .setCancelable(false).setPositiveButton(
              getString(R.string.settings_sd_missing_ok),
              new DialogOkListener(EngineSettings.this));
      AlertDialog alert = builder.create();
      alert.show();
    } else {
      Intent checkIntent = new Intent();
      checkIntent.setClassName("com.nornetra.classic", "com.nornetra.classic.CheckVoiceData");

      try {
        // Request code 216 must match the one tested in onActivityResult. If the check activity is
        // missing, onCreate returns before inflating any preferences.
        startActivityForResult(checkIntent, 216);
      } catch (ActivityNotFoundException ex) {
        return;
      }

      try {
        // A failed load keeps the initial empty list, so no voice is preselected later.
        voices = settings.load(this);
      } catch (Exception e) {
        e.printStackTrace();
      }

      try {
        settingEntries = settings.loadSettingEntries();
      } catch (Exception e) {
        e.printStackTrace();
      }

      // Inflated only after the stored entries are loaded, so the loop below can seed the widgets.
      addPreferencesFromResource(R.xml.engine_settings);
      final SeekBarPreference volumePref = (SeekBarPreference) findPreference("volume");
      volumePref.setOnPreferenceChangeListener(changeListener);
      final SeekBarPreference pitchPref = (SeekBarPreference) findPreference("pitch");
      pitchPref.setOnPreferenceChangeListener(changeListener);
      pitchPref.getProgress();
      final CheckBoxPreference languageOverridePref = (CheckBoxPreference) findPreference("language_override");

      for (int i = 0; i < settingEntries.size(); i++) {
        // Each entry has its own try, so a value that fails to parse skips only that entry and the
        // rest are still applied.
        try {
          if (settingEntries.get(i).key.equals(languageOverridePref.getKey())) {
            languageOverridePref.setChecked(Boolean.parseBoolean(settingEntries.get(i).value));
          }

          if (settingEntries.get(i).key.equals(volumePref.getKey())) {
            volumePref.setProgress(Integer.parseInt(settingEntries.get(i).value));
          }

          if (settingEntries.get(i).key.equals(pitchPref.getKey())) {
            // A stored pitch of 0 is shown as 100; e.g. "0" gives progress 100, "80" gives 80.
            if (Integer.parseInt(settingEntries.get(i).value) == 0) {
              pitchPref.setProgress(100);
            } else {
              pitchPref.setProgress(Integer.parseInt(settingEntries.get(i).value));
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      languageOverridePref.setOnPreferenceChangeListener(changeListener);
    }
  }
}
