/*
 * Records through ExtAudioRecorder into a fixed 1.wav file, started on a background thread, and on
 * StopAudio converts that file to 1.mp3 in the same directory with FLameUtils. Because the start
 * runs asynchronously, extAudioRecorder and fpath may still be null when StopAudio is called.
 * PlayAudio writes the given bytes to a temp .mp3 file and plays it with MediaPlayer.
 */
package com.gr.word.tool;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.pocketdigi.utils.FLameUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class AudioTool_ExtAudio {

	public interface OnRecordingAudioOKListener {
		public void RecordingAudioData(byte[] data, int length);
	}

	private MediaPlayer player;
	private ExtAudioRecorder extAudioRecorder;
	private long start_time;
	private File fpath;
	private OnRecordingAudioOKListener onRecordingAudioOK;

	public void RecordingAudio(final Context context) {
		new Thread() {
			@Override
			public void run() {
				try {
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						fpath = new File(Environment
								.getExternalStorageDirectory()
								.getAbsolutePath() + "/data/files/");
						fpath.mkdirs();
					} else
						fpath = context.getCacheDir();
					extAudioRecorder = ExtAudioRecorder.getInstanse(false);
					// The fixed name means each recording overwrites the previous 1.wav.
					extAudioRecorder.setOutputFile(fpath.getAbsolutePath()
							+ "/1.wav");
					extAudioRecorder.prepare();
					extAudioRecorder.start();
					start_time = System.currentTimeMillis();
				} catch (Exception e) {
				}
			}
		}.start();

	}

	/**
	 * The WAV and MP3 paths depend on fpath, which is only set once the recording thread has run;
	 * before that there is nothing to convert.
	 */
	public void StopAudio() {
		// Reads fields set on the recording thread; if that thread has not assigned the recorder
		// yet, nothing is stopped.
		if (extAudioRecorder != null) {
			extAudioRecorder.stop();
			extAudioRecorder.release();
		}
		if (fpath == null)
			return;
		FLameUtils fu = new FLameUtils(1, 16000, 96);
		// Conversion runs on the caller's thread and overwrites any earlier 1.mp3.
		fu.raw2mp3(fpath.getAbsolutePath() + "/1.wav", fpath.getAbsolutePath()
				+ "/1.mp3");
	}

	public void PlayAudio(final Context context, final byte[] data) {
		try {

			File fpath;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				fpath = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/data/files/");
				try {
					fpath.mkdirs();
				} catch (Exception e) {
					return;
				}
			} else
				fpath = context.getCacheDir();

			// Each call writes a new temp file that is left in place afterwards.
			File playFile = File.createTempFile("recaudio_", ".mp3", fpath);
			DataOutputStream dos = new DataOutputStream(
					new BufferedOutputStream(new FileOutputStream(playFile)));
			dos.write(data, 0, data.length);
			dos.close();

			player = new MediaPlayer();
			player.setDataSource(playFile.getAbsolutePath());
			// prepare is synchronous, so start only runs once the file has been loaded.
			player.prepare();
			player.start();
			// Registered after start; the player is released on completion, but the player field
			// still refers to it.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					if (mp != null) {
						mp.release();
					}
				}
			});
		} catch (Exception e) {
		}

	}

	/**
	 * Bound to the Looper of the thread that creates this object, so listener calls arrive there.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			byte[] retdata = (byte[]) msg.obj;
			int len = msg.arg1;
			if (onRecordingAudioOK != null) {
				onRecordingAudioOK.RecordingAudioData(retdata, len);
			}
		}
	};

	public OnRecordingAudioOKListener getOnRecordingAudioOK() {
		return onRecordingAudioOK;
	}

	public void setOnRecordingAudioOK(OnRecordingAudioOKListener onRecordingAudioOK) {
		this.onRecordingAudioOK = onRecordingAudioOK;
	}
	
	/**
	 * Implemented in native code; calling either requires the library that provides them to be
	 * loaded.
	 */
	public native String getVersion();
	public native void Convert(String wavpath,String mp3path);

}
