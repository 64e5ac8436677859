/*
 * When the gallery selection changes, hands the selected group to the catalog list's adapter. It
 * then posts an UpdateRunnable so that the list redraws with the new voices.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nornetra.classic.R;
import com.nornetra.classic.catalog.Catalog;

/** Shows the voices of the language selected in the gallery */
public class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {

	private final Catalog catalog;

	public GalleryItemSelectedListener(Catalog catalog) {
		this.catalog = catalog;
	}

	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		ListView list = (ListView) catalog.findViewById(R.id.CatalogListView);
		((CatalogAdapter) list.getAdapter()).select((VoiceDataSet.Item) parent.getItemAtPosition(position));
		// select alone changes the data without telling the list.
		catalog.runOnUiThread(new UpdateRunnable(catalog));
	}

	public void onNothingSelected(AdapterView parent) {
	}
}
