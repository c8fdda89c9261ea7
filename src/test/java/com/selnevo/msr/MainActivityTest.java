/*
 * Drives MainActivity under Robolectric against a local AudioSite that holds only track 0's file,
 * so track 0 downloads real bytes and track 1 gets a 404. Tasks are queued rather than run, so a
 * test can tap, check the row's in-between state, and then call runTasks before asserting on the
 * saved file, the latest toast, the icon and the progress bar. Set-as tests register the in-memory
 * MediaProvider and read back its rows and the system settings.
 */
package com.selnevo.msr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public TemporaryFolder site = new TemporaryFolder();

	private HttpServer server;
	private MainActivity activity;
	// the tasks' background work, run by the test when it chooses
	private final List<Runnable> background = new ArrayList<>();
	/**
	 * Each byte is its index cast to byte, so the content repeats every 256 bytes (index 300 holds
	 * 44). assertArrayEquals then proves the whole body arrived in order.
	 */
	private final byte[] track0 = new byte[5000];

	@Before
	public void start() throws Exception {
		for (int i = 0; i < track0.length; i++)
			track0[i] = (byte) i;
		File file = new File(site.getRoot(), "bhjn/Mahashivratri_katha/1_MAHASHIVRATRI_KATHA.mp3");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), track0);
		server = AudioSite.start(site.getRoot());
		// Set before the activity is built, so every task started by a click lands in background
		// instead of running by itself.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private View row(int track) {
		return ((LinearLayout) activity.findViewById(R.id.list)).getChildAt(track);
	}

	/**
	 * Runs queued work first in, first out, including any work queued meanwhile. It then idles the
	 * main looper so the tasks' main-thread steps, such as toasts and button resets, happen.
	 */
	private void runTasks() {
		while (!background.isEmpty())
			background.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void setAs(int track, int choice) {
		row(track).findViewById(R.id.set_as).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		runTasks();
	}

	private File saved(int track) {
		// The expected place of a finished download: the dir_name folder under external storage,
		// named by the track's save name.
		return new File(Environment.getExternalStorageDirectory(),
				activity.getString(R.string.dir_name) + "/" + Lists.audio_save_name[0][track]);
	}

	private int image(int track) {
		ImageButton button = row(track).findViewById(R.id.download);
		// The shadow records which resource id built the drawable, so the icon can be compared
		// with R.drawable ids.
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listsTheTitlesOfGenre0() {
		LinearLayout list = activity.findViewById(R.id.list);
		// Genre 0 has 17 entries, so adding a track means changing this count.
		assertEquals(17, list.getChildCount());
		for (int i = 0; i < 17; i++)
			assertEquals(activity.getString(Lists.audio_display[0][i]),
					((TextView) row(i).findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void downloadSavesTheServedFile() throws Exception {
		ProgressBar progress = row(0).findViewById(R.id.progress);
		assertEquals(View.INVISIBLE, progress.getVisibility());
		row(0).findViewById(R.id.download).performClick();
		// Nothing has run yet, so this is the running state that start sets.
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals(R.drawable.cancel_small, image(0));

		runTasks();
		assertArrayEquals(track0, Files.readAllBytes(saved(0).toPath()));
		assertEquals(activity.getString(R.string.dwnld_comp) + activity.getString(R.string.dir_name),
				ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, progress.getVisibility());
		assertEquals(R.drawable.download_small, image(0));
	}

	@Test
	public void setAsRingtoneNotificationAndAlarm() {
		// Without this registration, set-as ends with err_ring_set, as failuresShowTheirErrors
		// shows.
		MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
		String[] settings = { Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT };
		String[] flags = { MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM };
		int[] toasts = { R.string.ring_set_saved, R.string.sms_set_saved, R.string.alarm_set_saved };

		for (int choice = 0; choice < 3; choice++) {
			setAs(0, choice);
			assertEquals(activity.getString(toasts[choice]) + activity.getString(R.string.dir_name),
					ShadowToast.getTextOfLatestToast());
			// the earlier row for the same file is replaced, not kept beside it
			assertEquals(1, media.rows.size());
			// The setting holds the inserted row's uri, which is the key into media.rows.
			String set = Settings.System.getString(activity.getContentResolver(), settings[choice]);
			ContentValues row = media.rows.get(Uri.parse(set));
			assertEquals(saved(0).getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
			// Only the chosen kind's flag is true. Choice 1, for example, expects IS_NOTIFICATION
			// true and the other two false.
			for (int flag = 0; flag < 3; flag++)
				assertEquals(flag == choice, row.getAsBoolean(flags[flag]));
		}
	}

	@Test
	public void secondTapCancelsTheRunningDownload() {
		row(0).findViewById(R.id.download).performClick();
		// The first tap's task is only queued, so the progress bar is still visible and this tap
		// just raises the flag.
		row(0).findViewById(R.id.download).performClick();
		assertTrue(MainActivity.stopDwnld);
		runTasks();

		assertFalse(saved(0).exists());
		assertEquals(activity.getString(R.string.cancelled), ShadowToast.getTextOfLatestToast());
		assertFalse(MainActivity.stopDwnld);
		assertEquals(R.drawable.download_small, image(0));

		// the next download starts uncancelled
		row(0).findViewById(R.id.download).performClick();
		runTasks();
		assertTrue(saved(0).exists());
	}

	@Test
	public void failuresShowTheirErrors() {
		// the site lacks track 1
		row(1).findViewById(R.id.download).performClick();
		runTasks();
		assertEquals(activity.getString(R.string.err_saved), ShadowToast.getTextOfLatestToast());
		assertFalse(saved(1).exists());

		// no media provider to register the file in
		setAs(0, 0);
		assertEquals(activity.getString(R.string.err_ring_set), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void linksAreTheDomainAndTheSaveName() {
		// The three genre-0 arrays must stay index-aligned: row i's title, link and save name
		// belong to the same track.
		assertEquals(Lists.audio_save_name[0].length, Lists.audio_links[0].length);
		assertEquals(Lists.audio_display[0].length, Lists.audio_links[0].length);
		for (int i = 0; i < Lists.audio_links[0].length; i++) {
			assertTrue(Lists.audio_links[0][i].startsWith(Lists.getDomain() + "/bhjn/"));
			assertTrue(Lists.audio_links[0][i].endsWith("/" + Lists.audio_save_name[0][i]));
		}
	}
}
