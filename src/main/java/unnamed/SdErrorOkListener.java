package unnamed;

import com.nornetra.classic.DialogOkListener;
import com.nornetra.classic.catalog.Catalog;

/** Closes the catalog when the SD card is missing */
public class SdErrorOkListener extends DialogOkListener {

	/**
	 * OK finishes the catalog, as DialogOkListener does.
	 */
	public SdErrorOkListener(Catalog catalog) {
		super(catalog);
	}
}
