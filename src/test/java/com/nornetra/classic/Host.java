package com.nornetra.classic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;
import android.speech.tts.TextToSpeech;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.AssetLocator;
import unnamed.Voice;

/** Does the host's part for the tests: the SD card, voice packages, the framework's calls */
public class Host {

	/** Mounts the SD card and puts the data of these voices into its svox folder */
	public static void voiceData(String... configNames) throws Exception {
		// Set before the files are made, so a lookup that checks the SD card finds it mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = AssetLocator.getInstance().getDirectory();
		dir.mkdirs();
		for (String name : configNames) {
			// Empty files: only the name svox-<config>.pil has to exist. createNewFile leaves a
			// file that is already there, so repeat calls do no harm.
			new File(dir, "svox-" + name + ".pil").createNewFile();
		}
	}

	/** Installs the package of a voice */
	public static void installVoice(String name, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = Voice.packageOf(name);
		info.versionCode = versionCode;
		// Afterwards the package manager reports this package with this version code.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Stores a setting as the settings screen does */
	public static void setting(String key, Object value) throws Exception {
		// Loaded from the application, so the value lands in the settings that the service reads
		// on its next use.
		SettingsStore store = new SettingsStore();
		store.load(RuntimeEnvironment.getApplication());
		store.save(key, value);
	}

	/** Runs the CheckVoiceData that the activity started and hands its result back */
	public static void handBackCheck(Activity caller) {
		// Null when the caller started no activity for a result, and then the next line throws.
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		// create() runs the check on the very intent the caller sent, so its result code and
		// intent are set when it returns.
		ShadowActivity check = shadowOf(Robolectric.buildActivity(CheckVoiceData.class, started.intent).create().get());
		// Delivers that result to the caller's onActivityResult under the request code it started
		// with.
		shadowOf(caller).receiveResult(started.intent, check.getResultCode(), check.getResultIntent());
	}

	/** Taps OK in the dialog that shows */
	public static void clickOk() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main looper, such as the listener and the dismissal.
		// Without this the test sees the dialog still open.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A request as the framework builds it, at the default rate and pitch */
	public static SynthesisRequest request(String text, String lang, String country, String variant)
			throws Exception {
		SynthesisRequest request = new SynthesisRequest(text, new Bundle());
		// The setters are not public, so they are reached by reflection.
		Method set = SynthesisRequest.class.getDeclaredMethod("setLanguage", String.class, String.class, String.class);
		set.setAccessible(true);
		set.invoke(request, lang, country, variant);
		for (String name : new String[] {"setSpeechRate", "setPitch"}) {
			set = SynthesisRequest.class.getDeclaredMethod(name, int.class);
			set.setAccessible(true);
			// 100 is normal rate and pitch.
			set.invoke(request, 100);
		}
		return request;
	}

	/** Keeps the audio that the engine hands on */
	public static class Audio implements SynthesisCallback {
		public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		public int sampleRate, format, channels, pieces;
		public boolean done;

		/**
		 * The engine must split its audio into pieces no bigger than this. 44100 bytes is one
		 * second of 16-bit mono at 22050 Hz.
		 */
		public int getMaxBufferSize() { return 44100; }
		public int start(int sampleRate, int format, int channels) {
			this.sampleRate = sampleRate;
			this.format = format;
			this.channels = channels;
			return TextToSpeech.SUCCESS;
		}
		public int audioAvailable(byte[] buffer, int offset, int length) {
			bytes.write(buffer, offset, length);
			pieces++;
			return TextToSpeech.SUCCESS;
		}
		public int done() {
			done = true;
			return TextToSpeech.SUCCESS;
		}
		public void error() {}
		public void error(int errorCode) {}
		/**
		 * A start at sample rate 0 counts as not started.
		 */
		public boolean hasStarted() { return sampleRate > 0; }
		public boolean hasFinished() { return done; }

		/** The loudest sample */
		public int peak() {
			byte[] b = bytes.toByteArray();
			int peak = 0;
			// 16-bit little-endian: the low byte is masked, and the high byte keeps its sign.
			// Bytes 0x18, 0xFC give -1000, counted as 1000. An odd last byte is left out.
			for (int i = 0; i + 1 < b.length; i += 2) {
				peak = Math.max(peak, Math.abs((short) ((b[i] & 0xff) | (b[i + 1] << 8))));
			}
			return peak;
		}
	}
}
