/*
 * Stores the voice picked in a language list under that language's key, through the settings
 * screen's store.
 */
package com.nornetra.classic;

import android.preference.Preference;

/** Saves the voice chosen for a language: the value is "lang-COUNTRY=name" */
public class LanguageChangeListener implements Preference.OnPreferenceChangeListener {

  private final EngineSettings activity;

  public LanguageChangeListener(EngineSettings activity) {
    this.activity = activity;
  }

  public boolean onPreferenceChange(Preference preference, Object newValue) {
    String value = (String) newValue;
    // For eng-USA=eng_usa_male, the key is voices_eng-usa and the stored value is eng_usa_male.
    int split = value.indexOf('=');
    activity.settings.save(("voices_" + value.substring(0, split)).toLowerCase(),
        value.substring(split + 1));
    return true;
  }
}
