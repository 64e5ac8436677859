package com.hlidskialf.android.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * Stand-in for the outside seek-bar preference: a dialog with a SeekBar whose
 * maximum is android:max. A change goes through the change listener.
 */
public class SeekBarPreference extends DialogPreference {

	private static final String ANDROID = "http://schemas.android.com/apk/res/android";

	private final int max;
	private int value;
	private SeekBar seekBar;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		max = attrs.getAttributeIntValue(ANDROID, "max", 100);
		value = attrs.getAttributeIntValue(ANDROID, "defaultValue", 0);
	}

	@Override
	protected View onCreateDialogView() {
		seekBar = new SeekBar(getContext());
		seekBar.setMax(max);
		seekBar.setProgress(value);
		return seekBar;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult && callChangeListener(seekBar.getProgress())) {
			setProgress(seekBar.getProgress());
		}
	}

	/** Sets the value */
	public void setProgress(int value) {
		this.value = value;
	}

	/** The value */
	public int getProgress() {
		return value;
	}
}
