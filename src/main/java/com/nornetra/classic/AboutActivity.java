/*
 * Shows the about_contact string as the whole screen, in one TextView built in code with no
 * layout.
 */
package com.nornetra.classic;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Tells how to reach the makers */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(R.string.about_contact);
		setContentView(text);
	}
}
