/*
 * Tells the catalog list's adapter that its data changed, so the rows redraw; it must run on the
 * UI thread.
 */
package unnamed;

import android.widget.ListView;

import com.nornetra.classic.R;
import com.nornetra.classic.catalog.Catalog;

/** Refreshes the catalog's list of voices */
public class UpdateRunnable implements Runnable {

	private final Catalog catalog;

	public UpdateRunnable(Catalog catalog) {
		this.catalog = catalog;
	}

	public void run() {
		ListView list = (ListView) catalog.findViewById(R.id.CatalogListView);
		((CatalogAdapter) list.getAdapter()).notifyDataSetChanged();
	}
}
