/*
 * Starts the voice catalog activity in this package by explicit class name and then closes itself,
 * so it only forwards to the catalog.
 */
package com.nornetra.classic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

/** This class runs the voice catalog activity */
public class DownloadVoiceData extends Activity {

    /** Run the voice catalog */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent catalogIntent = new Intent();
        catalogIntent.setClassName("com.nornetra.classic",
            "com.nornetra.classic.catalog.Catalog");

        try {
            startActivity(catalogIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The finally block makes finish run whether the launch succeeded or the catalog was
            // missing.
            finish();
        }
    }
}
