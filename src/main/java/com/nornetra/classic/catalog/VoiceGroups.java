package com.nornetra.classic.catalog;

import java.util.ArrayList;

import unnamed.VoiceDataSet;

/** The voices grouped by language and country, as the engine settings read them */
public class VoiceGroups extends VoiceDataSet {

	/**
	 * Groups keep the order in which they first appear, so sorting first fixes the group order.
	 */
	public VoiceGroups(ArrayList sortedVoices) {
		super(sortedVoices);
	}

	public int size() {
		return items.size();
	}

	public ArrayList getVoices(int i) {
		return items.get(i).voices;
	}

	public String getLanguage(int i) {
		return items.get(i).language;
	}

	public String getCountry(int i) {
		return items.get(i).country;
	}

	public String getDisplayName(int i) {
		return items.get(i).getDisplayName();
	}
}
