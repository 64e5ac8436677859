package com.nornetra.classic;

import android.app.Activity;
import android.content.DialogInterface;

/** Closes the screen when the SD card is missing */
public class DialogOkListener implements DialogInterface.OnClickListener {

  private final Activity activity;

  public DialogOkListener(Activity activity) {
    this.activity = activity;
  }

  /**
   * Every button finishes the activity; which is not read.
   */
  public void onClick(DialogInterface dialog, int which) {
    activity.finish();
  }
}
