/*
 * Robolectric tests of the catalog screen. They cover the gallery's first group and its rows,
 * moving to the next group and opening a store page, the dialog that lists old installed voices,
 * the missing SD card dialog and the help menu.
 */
package com.nornetra.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ListView;

import com.nornetra.classic.catalog.Catalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.Voice;
import unnamed.VoiceDataSet;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

	private Catalog open() {
		Catalog catalog = Robolectric.buildActivity(Catalog.class).setup().get();
		Host.handBackCheck(catalog);
		// Idling runs the work the catalog posts to the main looper, such as list refreshes.
		shadowOf(Looper.getMainLooper()).idle();
		return catalog;
	}

	private String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void showsUsaVoicesThenTheChosenLanguageAndItsStorePage() throws Exception {
		Host.voiceData("eng_usa_fem");
		Catalog catalog = open();
		Gallery gallery = catalog.findViewById(R.id.Gallery01);
		ListView list = catalog.findViewById(R.id.CatalogListView);
		// The gallery is expected to open on a USA group, with eng_usa_male as its second row.
		assertEquals("USA", ((VoiceDataSet.Item) gallery.getSelectedItem()).country);
		assertEquals("eng_usa_male", ((Voice) list.getAdapter().getItem(1)).name);

		gallery.setSelection(gallery.getSelectedItemPosition() + 1);
		// The selection listener posts its list refresh, so the looper must idle before the rows
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		// A tap on the next group's only row goes through CatalogAdapter.onItemClick to that
		// voice's store page.
		assertEquals(Uri.parse("market://details?id=com.nornetra.classic.voice.eng_gbr_fem"),
				shadowOf(catalog).getNextStartedActivity().getData());
	}

	@Test
	public void updateDialogListsInstalledVoicesOlderThan13() throws Exception {
		Host.voiceData();
		Host.installVoice("ita_ita_fem", 12);
		Host.installVoice("eng_usa_fem", 13);
		open();
		assertTrue(message().contains("ita_ita_fem"));
		// A voice installed at version 12 is listed as needing an update, while version 13 is not.
		assertFalse(message().contains("eng_usa_fem"));
	}

	@Test
	public void missingSdCardDialogClosesTheCatalog() {
		Catalog catalog = open();
		// Without Host.voiceData the catalog shows the SD error dialog, and its OK button is
		// expected to finish the screen.
		assertEquals(catalog.getString(R.string.catalog_sd_error), message());
		Host.clickOk();
		assertTrue(catalog.isFinishing());
	}

	@Test
	public void helpMenuOpensPagesAndContact() throws Exception {
		Host.voiceData();
		Catalog catalog = open();
		// Each of the four help items must open its page URL from the string resources; contact
		// opens AboutActivity instead.
		int[] items = {R.id.menu_how, R.id.menu_gallery, R.id.menu_faq, R.id.menu_testimonials};
		int[] urls = {R.string.url_htu, R.string.url_gallery, R.string.url_faq, R.string.url_testimonials};
		for (int i = 0; i < items.length; i++) {
			assertTrue(shadowOf(catalog).clickMenuItem(items[i]));
			assertEquals(Uri.parse(catalog.getString(urls[i])), shadowOf(catalog).getNextStartedActivity().getData());
		}
		shadowOf(catalog).clickMenuItem(R.id.menu_contact);
		assertEquals(AboutActivity.class.getName(),
				shadowOf(catalog).getNextStartedActivity().getComponent().getClassName());
	}
}
