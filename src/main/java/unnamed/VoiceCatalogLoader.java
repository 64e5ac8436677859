/*
 * Reads the voice list from the raw resource as UTF-8, one voice per line, and keeps the voices in
 * list order.
 */
package unnamed;

import android.content.Context;

import com.nornetra.classic.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/** Reads the voice list shipped in res/raw */
public class VoiceCatalogLoader {

	public final ArrayList<Voice> voices = new ArrayList<Voice>();

	public VoiceCatalogLoader(Context context) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(R.raw.voices), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// Blank lines are skipped; every other line must hold the five fields that Voice
				// reads.
				if (!line.trim().isEmpty()) {
					voices.add(new Voice(context, line));
				}
			}
		} finally {
			reader.close();
		}
	}
}
