package com.nornetra.classic;

import android.app.Application;
import android.util.Log;

import com.nornetra.classic.catalog.Catalog;

/** The application */
public class MainApp extends Application {

	/** What the app keeps of its screens */
	public static class State {
		/** The catalog that is open, if any */
		public Catalog catalog;
	}

	/**
	 * Lives as long as the application object, so it outlasts any single screen.
	 */
	public final State state = new State();

	public void onCatalogReady() {
		Log.i("svox- MainApp", "Catalog ready");
	}

	public void onCatalogShown() {
		Log.i("svox- MainApp", "Catalog shown");
	}
}
