/*
 * Records AAC audio in an MPEG-4 container with MediaRecorder on the calling thread into a temp
 * file, capped at five minutes. StopAudio stops the recorder, reads the whole file and posts the
 * bytes plus elapsed tenths of a second to the listener through mHandler. RecordingAudio must come
 * before StopAudio, and a failed start reports null at once. The constructor clears files left in
 * the audio directory, and PlayAudio plays given bytes from a new temp file, stopping any earlier
 * playback.
 */
package com.gr.word.tool;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class AudioTool_Media {

	public interface OnRecordingAudioOKListener {
		public void RecordingAudioData(byte[] data, int length);
	}

	private MediaPlayer player;
	private MediaRecorder mMediaRecorder;
	private long start_time;
	private File audiofile;
	private OnRecordingAudioOKListener onRecordingAudioOK;
	
	
	public AudioTool_Media(Context context){
		// Deletes each file directly inside files/audio/, where earlier recordings and playbacks
		// left temp files.
		File fpath =new File(context.getFilesDir().getAbsolutePath()+"/audio/");
		if(fpath.exists()){
			File[] childFiles=fpath.listFiles();
			for(File child:childFiles){
				child.delete();
			}
		}
	}

	public void RecordingAudio(final Context context) {
		try {
			mMediaRecorder = new MediaRecorder();
			// 5*60*1000 ms is 300000 ms; when reached, MediaRecorder stops capturing on its own.
			mMediaRecorder.setMaxDuration(5*60*1000);
			// MediaRecorder needs this order: source, output format, encoder, output file,
			// prepare, start; out of order it throws IllegalStateException.
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// 设置输出格式
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			// 设置编码格式
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

			File fpath;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// When storage is mounted the app's internal files directory is still used; the
				// cache directory is used otherwise.
				fpath = new File(context.getFilesDir().getAbsolutePath()+"/audio/");
				fpath.mkdirs();
			} else {
				fpath = context.getCacheDir();
			}

			audiofile = File.createTempFile("recaudio_", ".mp3", fpath);

			mMediaRecorder.setOutputFile(audiofile.getAbsolutePath());

			mMediaRecorder.prepare();
			mMediaRecorder.start();
			start_time = System.currentTimeMillis();

		} catch (Exception e) {
			// 录音没有开始：释放录音器，StopAudio就不再停止它，回调收到空数据
			if (mMediaRecorder != null) {
				// Nulling the recorder makes a later StopAudio a no-op instead of stopping a
				// recorder that never started.
				mMediaRecorder.release();
				mMediaRecorder = null;
			}
			Message msg = new Message();
			msg.obj = null;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Does nothing when no recording is active.
	 */
	public void StopAudio() {
		if (mMediaRecorder != null) {
			// 停止并释放录音
			try {
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				// 录音太短时没有有效数据，stop会抛出异常，这段录音不发送
				audiofile = null;
			}
			// Release runs whether or not stop succeeded, freeing the microphone.
			mMediaRecorder.release();
			mMediaRecorder = null;

			// 读取录音文件并交给回调
			if (audiofile != null) {
				try {
					DataInputStream dis = new DataInputStream(
							new BufferedInputStream(new FileInputStream(
									audiofile)));
					byte[] audiodata = new byte[(int) audiofile.length()];
					dis.read(audiodata, 0, audiodata.length);
					dis.close();
					Message msg = new Message();
					// Elapsed wall time in tenths of a second; 4350 ms after start gives 43.
					msg.arg1 = (int) ((System.currentTimeMillis() - start_time)/100);
					msg.obj = audiodata;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					// A read failure reaches the listener as null data with arg1 0.
					Message msg = new Message();
					msg.obj = null;
					mHandler.sendMessage(msg);
				}
			}

		}
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Null here means the recording failed or its file could not be read.
			byte[] retdata = (byte[]) msg.obj;
			int len = msg.arg1;
			if (onRecordingAudioOK != null) {
				onRecordingAudioOK.RecordingAudioData(retdata, len);
			}
		}
	};

	public void PlayAudio(final Context context, final byte[] data) {
		try {

			File fpath;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				fpath = new File(context.getFilesDir().getAbsolutePath()+"/audio/");
				try {
					fpath.mkdirs();
				} catch (Exception e) {
					return;
				}
			} else
				fpath = context.getCacheDir();

			File playFile = File.createTempFile("recaudio_", ".mp3", fpath);
			DataOutputStream dos = new DataOutputStream(
					new BufferedOutputStream(new FileOutputStream(playFile)));
			dos.write(data, 0, data.length);
			dos.close();

			if (player != null) {
				// Stops earlier playback so only the newest clip plays.
				player.stop();
			}
			player = new MediaPlayer();
			player.setDataSource(playFile.getAbsolutePath());
			player.prepare();
			player.start();
			
		} catch (Exception e) {
		}

	}

	public OnRecordingAudioOKListener getOnRecordingAudioOK() {
		return onRecordingAudioOK;
	}

	public void setOnRecordingAudioOK(OnRecordingAudioOKListener onRecordingAudioOK) {
		this.onRecordingAudioOK = onRecordingAudioOK;
	}

}
