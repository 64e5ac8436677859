/*
 * Shows the voice catalog once voice data has been checked. onCreate shows a loading screen and
 * starts CheckVoiceData with request code 216; onActivityResult then, on pass or fail, loads and
 * deduplicates the voices, offers updates for old installed ones, and binds a gallery and a list
 * to one shared VoiceDataSet before telling MainApp the catalog is ready and shown. Any other
 * result shows an SD error dialog instead. The menu opens help links or the about screen, and
 * onPause and onDestroy stop the list adapter.
 */
package com.nornetra.classic.catalog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ListView;

import com.nornetra.classic.MainApp;
import com.nornetra.classic.R;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.CatalogAdapter;
import unnamed.GalleryAdapter;
import unnamed.GalleryItemSelectedListener;
import unnamed.SdErrorOkListener;
import unnamed.UpdateDialogOkListener;
import unnamed.UpdateRunnable;
import unnamed.Voice;
import unnamed.VoiceCatalogLoader;
import unnamed.VoiceDataSet;

public class Catalog extends Activity {
	
	private VoiceDataSet dataSet;
	private CatalogAdapter catalogAdapter;
	private ListView listView;
	
	//language gallery
	private View selectedView = null;
	private int selectedPosition = 0;
	/**
	 * Both helpers receive this activity so they can act on it.
	 */
	private AdapterView.OnItemSelectedListener galleryItemListener = new GalleryItemSelectedListener(this);
	
	private Handler handler = new Handler();
	private Runnable updateRunnable = new UpdateRunnable(this);
	
	
	 /** menu item 选中后打开URL */
    private void openUrl(String url) {
        // Hands the link to whichever app handles ACTION_VIEW.
        Uri uri = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(i);
    }
	
    //有用数据上未升级则弹出
	private void showUpdateDialog(ArrayList vds) {
        // Collects installed voices whose API level is below 13; with none, no dialog is shown.
        ArrayList<Voice> toUpdate = new ArrayList<Voice>();
        for (int i = 0; i < vds.size(); i++) {
            Voice vd = (Voice) vds.get(i);
            if (vd.isInstalled() && vd.getApiLevel() < 13) {
                toUpdate.add(vd);
            }
        }
        if (toUpdate.size() == 0) {
            return;
        }

        // The message is the catalog_update text followed by the template filled once per voice
        // with its name and version.
        String tmpl = getString(R.string.catalog_update_item);
        String msg = "";
        for (int i = 0; i < toUpdate.size(); i++) {
            Voice vd = toUpdate.get(i);
            msg += String.format(tmpl, vd.name, vd.version);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        msg = getString(R.string.catalog_update) + msg;
        builder.setMessage(msg);
        // Not cancelable, so the user must press the OK button.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.catalog_update_ok),
                                  new UpdateDialogOkListener());

        AlertDialog dialog = builder.create();
        dialog.show();
    }	
	
    //Result of the CheckVoiceData activity started in onCreate()
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 216 is the request code used in onCreate.
        if (requestCode == 216) {
        	//检测语音库完成
    		if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS
    			|| resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL) 
    			{
	            // Both pass and fail build the catalog; only other results reach the SD error
	            // branch.
	            setContentView(R.layout.gallery);

	            VoiceCatalogLoader l = null;
	            try {
	                l = new VoiceCatalogLoader(this);
	            } catch (IOException e) {
	                e.printStackTrace();
	                // Returns with the gallery layout shown but no adapters set.
	                return;
	            }
	            ArrayList vds = l.voices;
	            // Drops duplicates by Voice.equals, keeping the first occurrence and the loader's
	            // order.
	            ArrayList vds2 = new ArrayList();
	            for (int i = 0; i < vds.size(); i++) {
	                Voice vd = (Voice) vds.get(i);
	                if (!vds2.contains(vd)) {
	                    vds2.add(vd);
	                }
	            }

	            listView = (ListView) findViewById(R.id.CatalogListView);
	            // The update dialog works from the deduplicated list, before the views are wired.
	            showUpdateDialog(vds2);

	            Gallery gallery = (Gallery) findViewById(R.id.Gallery01);
	            // Unselected gallery items are drawn half transparent.
	            gallery.setUnselectedAlpha(0.5f);
	            gallery.setSpacing(3);
	            
	            //dataset 
	            dataSet = new VoiceDataSet(vds2);
	          //Gallery的数据适配器
	            gallery.setAdapter(new GalleryAdapter(this, dataSet));
	          //listener的OnItemSelected()能够被调用
	            gallery.setOnItemSelectedListener(galleryItemListener);
	 
	            //set up a list view in the catalog 
	            ListView lv = (ListView) findViewById(R.id.CatalogListView);
	          //数据适配器，供ListView使用
	            //ArrayList vds2 也传递
	            catalogAdapter = new CatalogAdapter(this, dataSet, vds2);
	            lv.setAdapter(catalogAdapter);
	            lv.setFocusable(false);

	            //select USA by default
	            int defaultIndex = dataSet.items.size() * 100
	                               + VoiceDataSet.indexOf("USA", dataSet);
	            gallery.setSelection(defaultIndex);

	            MainApp app = (MainApp) getApplication();
	            // Ready is reported before shown.
	            app.onCatalogReady();
	            app.onCatalogShown();
	        } else {
        	//CheckVoiceData没有读取到有效的TTS引擎

	            String msg = getString(R.string.catalog_sd_error);
	
	            AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            builder.setMessage(msg);
	            builder.setCancelable(false);
	            builder.setPositiveButton(getString(R.string.catalog_sd_error_ok),
	                                      new SdErrorOkListener(this));
	
	            AlertDialog dialog = builder.create();
	            dialog.show();
	        }
        }
    }	
	
	
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		//inflate loading.xml into ViewGroup
	setContentView(R.layout.loading);
		
		Intent intent = new Intent();
        // Targets CheckVoiceData by explicit package and class name.
        intent.setClassName("com.nornetra.classic", 
                            "com.nornetra.classic.CheckVoiceData");
        //验证完成后将触发 Catalog.onActivityResult() 
        try {
	        startActivityForResult(intent, 216);
	 
        } catch (ActivityNotFoundException e) {
            //当找不到Activity时，调用finish()
            e.printStackTrace();
            // Without the checker no result would ever arrive, so the activity closes.
            finish();
        }
	}
	

	

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.helpmenu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		// Handled items return true; anything else is passed to the superclass.
		switch (item.getItemId()) {
        case R.id.menu_how:
            openUrl(getString(R.string.url_htu));
            break;
        case R.id.menu_gallery:
            openUrl(getString(R.string.url_gallery));
            break;
        case R.id.menu_faq:
            openUrl(getString(R.string.url_faq));
            break;
        case R.id.menu_testimonials:
            openUrl(getString(R.string.url_testimonials));
            break;
        case R.id.menu_contact:
            // The about screen's class name is built from this app's package name.
            Intent i = new Intent().setClassName(this, getPackageName() + ".AboutActivity");
            startActivity(i);
            break;

		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
	

	public void onPause() {
		if (catalogAdapter != null) {
			// Stopped on pause as well as on destroy.
			catalogAdapter.stop();
		}
		super.onPause();
	}

	public void onDestroy() {
		if (catalogAdapter != null) {
			catalogAdapter.stop();
		}
		MainApp app = (MainApp) getApplication();
		// Clears the app's reference to this catalog so it is not kept after destruction.
		app.state.catalog = null;
		super.onDestroy();
	}

	
	
}
