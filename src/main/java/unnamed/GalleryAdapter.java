/*
 * Feeds the language gallery one view per voice group. It reports a near-endless count so that
 * scrolling keeps coming round to the groups again.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The language gallery: a view a group, repeated without end so that it turns round */
public class GalleryAdapter extends BaseAdapter {

	private final Context context;
	private final VoiceDataSet dataSet;

	public GalleryAdapter(Context context, VoiceDataSet dataSet) {
		this.context = context;
		this.dataSet = dataSet;
	}

	public int getCount() {
		// With no groups the count is 0, which also keeps getItem from taking a modulo by zero.
		return dataSet.items.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		// With three groups, position 7 maps to group 1.
		return dataSet.items.get(position % dataSet.items.size());
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setText(((VoiceDataSet.Item) getItem(position)).getDisplayName());
		view.setPadding(16, 16, 16, 16);
		return view;
	}
}
