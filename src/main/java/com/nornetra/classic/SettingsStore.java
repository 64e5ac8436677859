/*
 * Wraps the default shared preferences, which load opens and the other two methods reuse. load
 * must run before loadSettingEntries or save, because only load sets the preferences field.
 */
package com.nornetra.classic;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nornetra.classic.catalog.VoiceData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * Reads and writes the engine settings in the default preferences, under the
 * keys that SvoxTtsService reads.
 */
public class SettingsStore {

  private SharedPreferences preferences;

  /** Returns the voice chosen for each language and country */
  public ArrayList<VoiceData> load(Context context) throws IOException {
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
    ArrayList<VoiceData> chosen = new ArrayList<VoiceData>();
    // Each entry of this raw list is a VoiceData.
    ArrayList voices = new VoiceLoader(context).getVoices();
    for (int i = 0; i < voices.size(); i++) {
      VoiceData voice = (VoiceData) voices.get(i);
      String key = "voices_" + voice.getLanguage() + "-" + voice.getCountry();
      // A voice counts as chosen when its name is the value stored under the lower-cased
      // voices_lang-country key, for example eng_usa_male under voices_eng-usa.
      if (voice.getName().equals(preferences.getString(key.toLowerCase(), ""))) {
        chosen.add(voice);
      }
    }
    return chosen;
  }

  /** Every stored setting */
  public ArrayList<SettingEntry> loadSettingEntries() {
    ArrayList<SettingEntry> entries = new ArrayList<SettingEntry>();
    for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
      // Values of any type become text through String.valueOf.
      entries.add(new SettingEntry(entry.getKey(), String.valueOf(entry.getValue())));
    }
    return entries;
  }

  public void save(String key, Object value) {
    SharedPreferences.Editor editor = preferences.edit();
    // Integers and booleans keep their types so that getInt and getBoolean read them back;
    // anything else, null included, is stored as its text.
    if (value instanceof Integer) {
      editor.putInt(key, (Integer) value);
    } else if (value instanceof Boolean) {
      editor.putBoolean(key, (Boolean) value);
    } else {
      editor.putString(key, String.valueOf(value));
    }
    // apply updates the in-memory preferences at once and writes to disk in the background.
    editor.apply();
  }
}
