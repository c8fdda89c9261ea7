/*
 * Downloads one catalogue entry to a folder on external storage in the background and, on request,
 * registers the saved file as the default ringtone, notification sound or alarm. doInBackground
 * runs getFile on a worker thread, which looks up the URL and file name in Lists by the two
 * indices and copies the bytes while moving the progress bar. onPostExecute then runs on the UI
 * thread: it reports the outcome, picks a set_* method by choice, and resets the progress bar and
 * download button. Cancelling goes through the static MainActivity.stopDwnld flag, which the copy
 * loop polls and onPostExecute clears.
 */
package com.selnevo.msr;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SaveToSDTask extends AsyncTask<Void, String, String>{
    	ProgressBar mProgress;
    	private Context context;
    	/**
    	 * Set only in getFile's catch block, and onPostExecute checks it first, so a failed
    	 * download is never registered as a tone.
    	 */
    	private boolean err=false;
    	/**
    	 * When true, onPostExecute passes the file to a set_* method instead of only reporting the
    	 * save.
    	 */
    	private boolean set_ringtone=false;
    	private int genre_index;
    	private int aud_index;
    	private TextView tv;
    	private ImageButton download;
    	/**
    	 * Selects the tone type: 0 ringtone, 1 notification, 2 alarm. Any other value registers
    	 * nothing and shows no message.
    	 */
    	private int choice;
    	
		public SaveToSDTask(Context context,int genre_index,
				int aud_index,ProgressBar mProgress,boolean s_r,ImageButton dwnld,int choice) {

			this.genre_index = genre_index;
			this.aud_index = aud_index;
			this.context= context;
			this.mProgress=mProgress;
			this.set_ringtone=s_r;
			this.download=dwnld;
			this.choice = choice;
		}

		/**
		 * Always returns null; the outcome reaches onPostExecute through err and
		 * MainActivity.stopDwnld.
		 */
		@Override
		protected String doInBackground(Void... params) {
				
				getFile();
				return null;

				
				}

		@Override
		protected void onPostExecute(String result) {

			// An error takes precedence over cancelling, so a failure after the user stopped still
			// shows the error message.
			if(err)
			Toast.makeText(context,R.string.err_saved, Toast.LENGTH_SHORT).show();
			
			else if(MainActivity.stopDwnld==true)
				Toast.makeText(context,context.getString(R.string.cancelled), Toast.LENGTH_SHORT).show();
			
			else {
				if(set_ringtone==true)
				{	
					switch (choice) {
	                case 0:
                    	set_ringtone();
	                    break;

	                case 1:
                    	set_smstone();
	                    break;

	                case 2:
                    	set_alarmtone();
	                    break;
					}
				}
				
				else Toast.makeText(context,context.getString(R.string.dwnld_comp)+context.getString(R.string.dir_name), Toast.LENGTH_SHORT).show();
			}
				// These resets run on every path. Clearing stopDwnld here lets the next task start
				// without being cancelled at once.
				mProgress.setProgress(0);
				mProgress.setVisibility(View.INVISIBLE);
				download.setImageResource(R.drawable.download_small);
				MainActivity.stopDwnld=false;
				super.onPostExecute(null);

		}
		private void getFile() {
			
			HttpURLConnection con = null;
			InputStream input = null;
			OutputStream output = null;

			try {
				
		// Indices outside the tables throw ArrayIndexOutOfBoundsException, which reaches the catch
		// block and sets err.
		URL url = new URL(Lists.audio_links[genre_index][aud_index]);

		con = (HttpURLConnection) url.openConnection();
		
		con.setDoInput(true);
				con.connect();

				// this will be useful so that you can show a typical 0-100% progress bar
		int lenghtOfFile = con.getContentLength();

				
				File dir = new File (Environment.getExternalStorageDirectory()+File.separator+context.getString(R.string.dir_name));

				
				// Creates the folder and any missing parents. Its result is not checked, so a
				// failure only shows when the output stream is opened.
				dir.mkdirs();
				
				// Reads through a second stream opened from the URL; con only supplies the content
				// length.
				input = new BufferedInputStream(url.openStream(), 8192);

				output = new FileOutputStream (Environment.getExternalStorageDirectory()+File.separator+context.getString(R.string.dir_name)+File.separator+Lists.audio_save_name[genre_index][aud_index]);

				byte data[] = new byte[1024];

				long total = 0;

				int count;
				while ((count = input.read(data)) != -1) {

					// The flag is checked before the chunk is counted or written, so the chunk
					// read at stop time is dropped.
					if(MainActivity.stopDwnld==true)
						break;
					total += count;
					// publishing the progress....
					mProgress.setProgress((int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}

				con.disconnect();
				output.flush();

				// closing streams
				output.close();
				input.close();
				
				
				// A stopped download with fewer bytes than announced leaves a partial file, which
				// is deleted here. If the stop came only after every byte was counted, the totals
				// match and the file is kept.
				if(MainActivity.stopDwnld==true&&total!=lenghtOfFile)
				{
					File delfile = new File(Environment.getExternalStorageDirectory()+File.separator+context.getString(R.string.dir_name)+File.separator+Lists.audio_save_name[genre_index][aud_index]);
					
					delfile.delete();
				}

			} catch (Exception e) {
				
				// Any failure in the download, including an out-of-range index or a bad URL, sets
				// err and releases what was opened. onPostExecute shows the message.
				Log.e("saving.error", e.toString());
				err=true;
				try { if(output!=null) output.close(); } catch (Exception ignored) {}
				try { if(input!=null) input.close(); } catch (Exception ignored) {}
				if(con!=null) con.disconnect();
			}

			
		}
		
		/**
		 * Registers the downloaded file in MediaStore, flagged only as a ringtone, and makes the
		 * new row the default ringtone. It rebuilds the same path that getFile wrote to, so both
		 * must keep using dir_name and audio_save_name.
		 */
		public void set_ringtone() {

			String path = Environment.getExternalStorageDirectory() + File.separator
					+ context.getString(R.string.dir_name);
			String file_name = Lists.audio_save_name[genre_index][aud_index];
			File audioFile = new File(path, file_name);
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, audioFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, file_name);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.dir_name));
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			try {
				// getContentUriForPath chooses the audio table for the storage volume that holds
				// the file. Rows with the same DATA path are removed next, so repeated sets
				// replace the entry.
				Uri uri = MediaStore.Audio.Media.getContentUriForPath(audioFile.getAbsolutePath());

				// Delete existing entries to avoid duplicates
				
				context.getContentResolver().delete(uri,
						MediaStore.MediaColumns.DATA + "=?",
						new String[] { audioFile.getAbsolutePath() });

				// The URI of the inserted row is what becomes the default tone.
				Uri newUri = context.getContentResolver().insert(uri, values);

				RingtoneManager.setActualDefaultRingtoneUri(context,
						RingtoneManager.TYPE_RINGTONE, newUri);
				Toast.makeText(context,
						context.getString(R.string.ring_set_saved)
								+ context.getString(R.string.dir_name),
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				// Any failure in the lookup, the insert or setting the default leads to the same
				// shared error message.
				Log.e("saving.error", e.toString());
				Toast.makeText(context, context.getString(R.string.err_ring_set),
						Toast.LENGTH_SHORT).show();

			}
		}
		
		
		/**
		 * Follows set_ringtone step by step but flags the entry only as a notification sound and
		 * sets the default notification tone.
		 */
		public void set_smstone() {

			String path = Environment.getExternalStorageDirectory() + File.separator
					+ context.getString(R.string.dir_name);
			String file_name = Lists.audio_save_name[genre_index][aud_index];
			File audioFile = new File(path, file_name);
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, audioFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, file_name);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.dir_name));
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			try {
				Uri uri = MediaStore.Audio.Media.getContentUriForPath(audioFile.getAbsolutePath());

				// Delete existing entries to avoid duplicates
				
				context.getContentResolver().delete(uri,
						MediaStore.MediaColumns.DATA + "=?",
						new String[] { audioFile.getAbsolutePath() });

				Uri newUri = context.getContentResolver().insert(uri, values);

				RingtoneManager.setActualDefaultRingtoneUri(context,
						RingtoneManager.TYPE_NOTIFICATION, newUri);
				Toast.makeText(context,
						context.getString(R.string.sms_set_saved)
								+ context.getString(R.string.dir_name),
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Log.e("saving.error", e.toString());
				Toast.makeText(context, context.getString(R.string.err_ring_set),
						Toast.LENGTH_SHORT).show();

			}
		}
		
	/**
	 * Follows set_ringtone step by step but flags the entry only as an alarm and sets the default
	 * alarm tone.
	 */
	public void set_alarmtone() {

		String path = Environment.getExternalStorageDirectory() + File.separator
				+ context.getString(R.string.dir_name);
		String file_name = Lists.audio_save_name[genre_index][aud_index];
		File audioFile = new File(path, file_name);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, audioFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, file_name);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.dir_name));
		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		try {
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(audioFile.getAbsolutePath());

			// Delete existing entries to avoid duplicates
			
			context.getContentResolver().delete(uri,
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { audioFile.getAbsolutePath() });

			Uri newUri = context.getContentResolver().insert(uri, values);

			RingtoneManager.setActualDefaultRingtoneUri(context,
					RingtoneManager.TYPE_ALARM, newUri);
			Toast.makeText(context,
					context.getString(R.string.alarm_set_saved)
							+ context.getString(R.string.dir_name),
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.e("saving.error", e.toString());
			Toast.makeText(context, context.getString(R.string.err_ring_set),
					Toast.LENGTH_SHORT).show();

		}
	}
}
