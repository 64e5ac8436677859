/*
 * Backs the catalog's voice list and handles taps on it. select swaps in one language group's
 * voices, getView shows each voice with an installed mark, and a tap opens that voice's store
 * page. The constructor makes this adapter the list's click listener, but the rows stay empty
 * until select runs.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nornetra.classic.R;

import java.util.ArrayList;

/** The catalog's list: a row a voice of the selected language; a tap opens its store page */
public class CatalogAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private final Activity activity;
	/**
	 * Starts empty, so getCount is 0 before any group is selected.
	 */
	private ArrayList voices = new ArrayList();

	public CatalogAdapter(Activity activity, VoiceDataSet dataSet, ArrayList allVoices) {
		this.activity = activity;
		((ListView) activity.findViewById(R.id.CatalogListView)).setOnItemClickListener(this);
	}

	/** Shows the voices of this group */
	public void select(VoiceDataSet.Item item) {
		// Shows the group's own list; the caller must still notify the list, as UpdateRunnable
		// does.
		voices = item.voices;
	}

	/** Nothing runs behind the rows: there is nothing to end */
	public void stop() {
	}

	public int getCount() {
		return voices.size();
	}

	public Object getItem(int position) {
		return voices.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled TextView when one is given.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		Voice voice = (Voice) getItem(position);
		view.setText(voice.isInstalled() ? activity.getString(R.string.catalog_installed, voice.name) : voice.name);
		view.setPadding(16, 16, 16, 16);
		return view;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			activity.startActivity(Voice.storePage(((Voice) getItem(position)).name));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
