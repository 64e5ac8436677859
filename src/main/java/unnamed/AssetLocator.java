package unnamed;

import android.os.Environment;

import java.io.File;

/** Finds the voice data folder on the external storage */
public class AssetLocator {

	private final File directory;

	private AssetLocator(File directory) {
		this.directory = directory;
	}

	/** The locator of the current external storage's svox folder */
	public static AssetLocator getInstance() {
		// A new locator on each call, so the current storage directory is always used.
		return new AssetLocator(new File(Environment.getExternalStorageDirectory(), "svox"));
	}

	public File getDirectory() {
		return directory;
	}

	/** Whether the data file of a voice configuration is in the folder */
	public boolean hasData(String configName) {
		// Either file counts: deu_deu_fem looks for svox-deu_deu_fem.pil or svox-deu_deu_fem.bin.
		return new File(directory, "svox-" + configName + ".pil").exists()
				|| new File(directory, "svox-" + configName + ".bin").exists();
	}
}
