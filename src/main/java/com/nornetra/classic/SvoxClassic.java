package com.nornetra.classic;

import android.app.Activity;
import android.os.Bundle;

/**
 * The SVOX classic start activity class
 */
public class SvoxClassic extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// No layout is set, so this activity shows nothing of its own.
		super.onCreate(savedInstanceState);
	}
}
