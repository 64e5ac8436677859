package com.nornetra.classic.catalog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.AssetLocator;
import unnamed.Voice;

/** A voice under its older name, as the engine settings use it */
public class VoiceData extends Voice {

	/** A copy of the voice under another name, such as its trial's */
	public VoiceData(Context context, Voice voice, String name) {
		super(context, voice, name);
	}

	public String getLanguage() {
		return language;
	}

	public String getCountry() {
		return country;
	}

	public String getName() {
		return name;
	}

	/**
	 * The id is the configuration name, which differs from the name in a copy under another name.
	 */
	public String getId() {
		return configName;
	}

	public String getDisplayName() {
		return name;
	}

	/** Where the voice's data should be */
	public String getLocation() {
		return AssetLocator.getInstance().getDirectory().getPath();
	}

	/** The installed version */
	public int getVersion() {
		// Asked of the package manager on each call; 0 when the package is not installed.
		return getApiLevel();
	}

	/** The voices sorted by language, country and name */
	public static ArrayList sortVoices(ArrayList voices) {
		ArrayList sorted = new ArrayList(voices);
		Collections.sort(sorted, new Comparator() {
			public int compare(Object a, Object b) {
				VoiceData x = (VoiceData) a;
				VoiceData y = (VoiceData) b;
				// Example key: eng, USA and eng_usa_fem give "engUSA eng_usa_fem"; the given list
				// stays in its order.
				return (x.language + x.country + " " + x.name).compareTo(y.language + y.country + " " + y.name);
			}
		});
		return sorted;
	}
}
