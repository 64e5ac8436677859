/*
 * Saves the new value under the preference's own key; SettingsStore.save keeps integers and
 * booleans as their types.
 */
package com.nornetra.classic;

import android.preference.Preference;

/** Saves a changed volume, pitch or language_override */
public class VolumePitchChangeListener implements Preference.OnPreferenceChangeListener {

  private final EngineSettings activity;

  public VolumePitchChangeListener(EngineSettings activity) {
    this.activity = activity;
  }

  public boolean onPreferenceChange(Preference preference, Object newValue) {
    activity.settings.save(preference.getKey(), newValue);
    return true;
  }
}
