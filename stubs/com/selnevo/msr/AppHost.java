/*
 * Waits by sleeping 20 ms and idling the main looper until the tapped row's progress bar is
 * hidden. Without -Dtrack it taps row 0, and without -Dsite it serves the folder "site".
 */
package com.selnevo.msr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the device: Robolectric starts the app from its manifest, against the audio site
 * stand-in serving the folder -Dsite (laid out as bhjn/<folder>/<file>.mp3) and the media
 * provider stand-in. It prints the track list; with -Dtrack=N and -Dtap=download, cancel (two
 * taps on download), or 0, 1, 2 (set as ringtone, notification, alarm) it taps that row, waits
 * for the task to end and prints the toast, the saved files and the default sounds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void run() throws Exception {
		AudioSite.start(new File(System.getProperty("site", "site")));
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout list = activity.findViewById(R.id.list);
		for (int i = 0; i < list.getChildCount(); i++)
			System.out.println(i + ": " + ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText());

		String tap = System.getProperty("tap");
		if (tap == null)
			return;
		View row = list.getChildAt(Integer.getInteger("track", 0));
		if (tap.matches("[012]")) {
			row.findViewById(R.id.set_as).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Integer.parseInt(tap));
		} else {
			row.findViewById(R.id.download).performClick();
			if (tap.equals("cancel"))
				row.findViewById(R.id.download).performClick();
		}
		while (row.findViewById(R.id.progress).getVisibility() == View.VISIBLE) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		File dir = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.dir_name));
		System.out.println("saved in " + dir + ": " + Arrays.toString(dir.list()));
		for (String sound : new String[] { Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT })
			System.out.println(sound + ": " + Settings.System.getString(activity.getContentResolver(), sound));
	}
}
