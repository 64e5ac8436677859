package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * A voice of the catalog: one line of the voice list, installed when its own
 * package is.
 */
public class Voice {

	public String name;
	public String configName;
	public String language;
	public String country;
	public String variant;
	/** The version that the catalog offers */
	public int version;

	protected final Context context;

	/** Reads a line of the voice list: configName language country variant version */
	public Voice(Context context, String line) {
		this.context = context;
		// Fields split on any run of whitespace; fewer than five fields, or a version that is not
		// a number, throws.
		String[] fields = line.trim().split("\\s+");
		// A listed voice's name starts as its configuration name; only copies get another.
		name = configName = fields[0];
		language = fields[1];
		country = fields[2];
		variant = fields[3];
		// Example line: "deu_deu_fem deu DEU fem 13" gives name deu_deu_fem, language deu and
		// version 13.
		version = Integer.parseInt(fields[4]);
	}

	/** A copy of the voice under another name */
	protected Voice(Context context, Voice voice, String name) {
		this.context = context;
		this.name = name;
		configName = voice.configName;
		language = voice.language;
		country = voice.country;
		variant = voice.variant;
		version = voice.version;
	}

	/** The package that installs the voice of this name */
	public static String packageOf(String name) {
		// Example: eng_gbr_fem gives com.nornetra.classic.voice.eng_gbr_fem.
		return "com.nornetra.classic.voice." + name;
	}

	/** The store page of the voice of this name */
	public static Intent storePage(String name) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageOf(name)));
	}

	public boolean isInstalled() {
		// Asks the package manager on every call.
		return getApiLevel() > 0;
	}

	/** The installed package's version code, 0 when it is not installed */
	public int getApiLevel() {
		try {
			return context.getPackageManager().getPackageInfo(packageOf(name), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public boolean equals(Object o) {
		// Equal by name only, so a copy under another name differs from its source.
		return o instanceof Voice && ((Voice) o).name.equals(name);
	}

	public int hashCode() {
		return name.hashCode();
	}
}
