/*
 * Answers a sample-text request: it reads the "language" and "country" extras, maps the language
 * code (and for "zho" also the country) to a localized sample string, and returns it in the
 * "sampleText" extra with SUCCESS, or an empty string with LANG_NOT_SUPPORTED when no branch
 * matches. If the extras are missing, the exception escapes before setResult, but the finally
 * block still finishes the activity.
 */
package com.nornetra.classic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;

/**
 * Returns a sample text for the requested language
 */
public class GetSampleText extends Activity {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Intent resultIntent = new Intent();
            int returnValue = TextToSpeech.SUCCESS;
            // getExtras returns null when the intent carries no extras, which makes the next line
            // throw.
            Bundle bundle = getIntent().getExtras();

            String language = bundle.getString("language");
            String country = bundle.getString("country");

            String sampleText = "";

            if (language.equals("eng")) {
                sampleText = getString(R.string.eng_sample);
            } else if (language.equals("slk")) {
                sampleText = getString(R.string.slk_sample);
            } else if (language.equals("fra")) {
                sampleText = getString(R.string.fra_sample);
            } else if (language.equals("ita")) {
                sampleText = getString(R.string.ita_sample);
            } else if (language.equals("deu")) {
                sampleText = getString(R.string.deu_sample);
            } else if (language.equals("spa")) {
                sampleText = getString(R.string.spa_sample);
            } else if (language.equals("ara")||language.equals("fas")||language.equals("pus")) {
                sampleText = getString(R.string.ara_sample);
            } else if (language.equals("ces")) {
                sampleText = getString(R.string.ces_sample);
            } else if (language.equals("dan")) {
                sampleText = getString(R.string.dan_sample);
            } else if (language.equals("ell")) {
                sampleText = getString(R.string.ell_sample);
            } else if (language.equals("fin")) {
                sampleText = getString(R.string.fin_sample);
            } else if (language.equals("hun")) {
                sampleText = getString(R.string.hun_sample);
            } else if (language.equals("jpn")) {
                sampleText = getString(R.string.jpn_sample);
            } else if (language.equals("kor")) {
                sampleText = getString(R.string.kor_sample);
            } else if (language.equals("nld")) {
                sampleText = getString(R.string.nld_sample);
            } else if (language.equals("nob")||language.equalsIgnoreCase("nor")) {
                sampleText = getString(R.string.nor_sample);
            } else if (language.equals("pol")) {
                sampleText = getString(R.string.pol_sample);
            } else if (language.equals("por")) {
                sampleText = getString(R.string.por_sample);
            } else if (language.equals("rus")) {
                sampleText = getString(R.string.rus_sample);
            } else if (language.equals("swe")) {
                sampleText = getString(R.string.swe_sample);
            } else if (language.equals("tur")) {
                sampleText = getString(R.string.tur_sample);
            } else if (language.equals("yue")||(language.equals("zho") && country.equals("HKG"))) {
                sampleText = getString(R.string.yue_sample);
            } else if (language.equals("cmn")||(language.equals("zho") && (country.equals("CHN")||country.equals("TWN")))) {
                sampleText = getString(R.string.cmn_sample);
            } else {
                Log.e("svox- GetSampleText", "GetSampleText: No example found for "+ language + " " + country);
                returnValue = TextToSpeech.LANG_NOT_SUPPORTED;
            }

            resultIntent.putExtra("sampleText", sampleText);
            // The result code, not the text, tells the caller whether a sample was found.
            setResult(returnValue, resultIntent);
        } finally {
            finish();
        }
    }
}
