package unnamed;

import java.util.ArrayList;

/** The voices grouped by language and country, in the order of the list */
public class VoiceDataSet {

	/** One group: a language and country with its voices */
	public static class Item {
		public final String language;
		public final String country;
		public final ArrayList voices = new ArrayList();

		Item(String language, String country) {
			this.language = language;
			this.country = country;
		}

		public String getDisplayName() {
			// Example: eng and USA give eng-USA.
			return language + "-" + country;
		}
	}

	public final ArrayList<Item> items = new ArrayList<Item>();

	public VoiceDataSet(ArrayList voices) {
		for (int i = 0; i < voices.size(); i++) {
			Voice voice = (Voice) voices.get(i);
			Item item = null;
			// One group per language and country, since a group is added only when none matches.
			for (Item known : items) {
				if (known.language.equals(voice.language) && known.country.equals(voice.country)) {
					item = known;
				}
			}
			if (item == null) {
				item = new Item(voice.language, voice.country);
				items.add(item);
			}
			item.voices.add(voice);
		}
	}

	/** The index of the first group of this country, -1 when there is none */
	public static int indexOf(String country, VoiceDataSet set) {
		for (int i = 0; i < set.items.size(); i++) {
			// Matches on country alone, so the first group of any language with that country is
			// found.
			if (set.items.get(i).country.equals(country)) {
				return i;
			}
		}
		return -1;
	}
}
