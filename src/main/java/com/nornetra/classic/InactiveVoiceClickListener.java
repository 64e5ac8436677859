/*
 * Handles a tap on an inactive voice by launching that voice's own package, or its trial package
 * when the first has no launcher.
 */
package com.nornetra.classic;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.Preference;

import unnamed.Voice;

/** Starts the app of a voice whose data is missing (the key is the voice's name) */
public class InactiveVoiceClickListener implements Preference.OnPreferenceClickListener {

  private final EngineSettings activity;

  public InactiveVoiceClickListener(EngineSettings activity) {
    this.activity = activity;
  }

  public boolean onPreferenceClick(Preference preference) {
    PackageManager pm = activity.getPackageManager();
    Intent intent = pm.getLaunchIntentForPackage(Voice.packageOf(preference.getKey()));
    if (intent == null) {
      // The trial package adds _trial to the voice name.
      intent = pm.getLaunchIntentForPackage(Voice.packageOf(preference.getKey() + "_trial"));
    }
    if (intent != null) {
      activity.startActivity(intent);
    }
    // True even when no app was found, so the tap counts as handled.
    return true;
  }
}
