/*
 * Inflates one row per entry of Lists.audio_display[0] and sends both of a row's controls to
 * start, which switches the row to its running look (progress bar shown, cancel icon) before it
 * launches a SaveToSDTask. While a row's bar is visible, its download button only raises the
 * shared stopDwnld flag.
 */
package com.selnevo.msr;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The launcher: one row per track of genre 0, each with its title, a download button that
 * cancels while its download runs, a progress bar and a set-as control.
 */
public class MainActivity extends Activity {

	// polled by the running SaveToSDTask, which resets it when it ends
	static boolean stopDwnld = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		LinearLayout list = findViewById(R.id.list);
		for (int i = 0; i < Lists.audio_display[0].length; i++) {
			// Copied into a final local because the lambdas below capture it.
			final int track = i;
			View row = getLayoutInflater().inflate(R.layout.row, list, false);
			((TextView) row.findViewById(R.id.title)).setText(Lists.audio_display[0][i]);
			final ProgressBar progress = row.findViewById(R.id.progress);
			final ImageButton download = row.findViewById(R.id.download);

			download.setOnClickListener(v -> {
				// The progress bar's visibility is the row's only sign that a task runs. stopDwnld
				// is one static flag for every row, not one per row.
				if (progress.getVisibility() == View.VISIBLE)
					stopDwnld = true;
				else
					start(track, progress, download, false, 0);
			});

			// the item's index is the choice: 0 ringtone, 1 notification, 2 alarm
			row.findViewById(R.id.set_as).setOnClickListener(v -> new AlertDialog.Builder(this)
					.setItems(R.array.set_as, (dialog, choice) -> start(track, progress, download, true, choice))
					.show());

			list.addView(row);
		}
	}

	private void start(int track, ProgressBar progress, ImageButton download, boolean s_r, int choice) {
		progress.setVisibility(View.VISIBLE);
		download.setImageResource(R.drawable.cancel_small);
		// Downloads pass s_r false and choice 0. Set-as passes true and the dialog's item index.
		new SaveToSDTask(this, 0, track, progress, s_r, download, choice).execute();
	}
}
