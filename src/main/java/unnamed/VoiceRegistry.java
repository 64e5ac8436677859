package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

/** The listed voices whose data is in the voice data folder */
public class VoiceRegistry {

	public final ArrayList<Voice> voices = new ArrayList<Voice>();

	private VoiceRegistry(Context context) {
		AssetLocator locator = AssetLocator.getInstance();
		try {
			for (Voice voice : new VoiceCatalogLoader(context).voices) {
				if (locator.hasData(voice.configName)) {
					voices.add(voice);
				}
			}
		} catch (IOException e) {
			// An unreadable list leaves the registry empty, so every language reads as not
			// supported.
			Log.e("svox- VoiceRegistry", "Cannot read the voice list", e);
		}
	}

	/** Looks afresh, so that data installed since the last call is seen */
	public static VoiceRegistry getInstance(Context context) {
		return new VoiceRegistry(context);
	}
}
