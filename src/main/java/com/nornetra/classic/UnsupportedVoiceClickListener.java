package com.nornetra.classic;

import android.content.ActivityNotFoundException;
import android.preference.Preference;

import unnamed.Voice;

/** Opens the store page of a voice too old for this engine (the key is the voice's name) */
public class UnsupportedVoiceClickListener implements Preference.OnPreferenceClickListener {

  private final EngineSettings activity;

  public UnsupportedVoiceClickListener(EngineSettings activity) {
    this.activity = activity;
  }

  public boolean onPreferenceClick(Preference preference) {
    try {
      activity.startActivity(Voice.storePage(preference.getKey()));
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
    return true;
  }
}
