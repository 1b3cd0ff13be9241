/*
 * Captures 16-bit mono PCM from the microphone on a background thread and writes it to a temporary
 * file until StopAudio clears the isRecording flag. It then reads the whole file back and posts
 * the bytes through mHandler, so the listener runs on the Handler's thread. PlayAudio streams such
 * raw PCM bytes to an AudioTrack on its own thread. Both directions share the rate and encoding
 * fields, so a recording's bytes can be passed straight to PlayAudio.
 */
package com.gr.word.tool;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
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

public class AudioTool {

	/**
	 * Receives a finished recording; data is null when recording failed, and length is whatever
	 * arg1 the message carried.
	 */
	public interface OnRecordingAudioOKListener {
		public void RecordingAudioData(byte[] data, int length);
	}

	/**
	 * Recording and playback share the rate and sample width, so captured data plays back as it
	 * was recorded. channelConfig is the mono output mask for playback; recording uses the mono
	 * input mask, AudioFormat.CHANNEL_IN_MONO.
	 */
	private int frequence = 16000;
	private int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
	private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

	/**
	 * Polled by the recording loop and cleared by StopAudio; the loop ends after the read in
	 * progress returns.
	 */
	private boolean isRecording = true;
	private File fpath = null;
	private File audioFile = null;
	private OnRecordingAudioOKListener onRecordingAudioOK;

	public void RecordingAudio(final Context context) {
		// Reset before the thread starts, so a StopAudio from an earlier recording does not end
		// this one at once.
		isRecording = true;
		new Thread() {
			@Override
			public void run() {
				DataOutputStream dos = null;
				DataInputStream dis = null;
				AudioRecord mAudioRecord = null;
				try {
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						fpath = new File(Environment
								.getExternalStorageDirectory()
								.getAbsolutePath() + "/data/files/");
						fpath.mkdirs();
					} else
						fpath = context.getCacheDir();

					// createTempFile adds a unique part to the name, so each recording gets a new
					// file; nothing here deletes it.
					audioFile = File.createTempFile("recording", ".pcm", fpath);

					// 16Bit PCM录音
					dos = new DataOutputStream(
							new BufferedOutputStream(new FileOutputStream(
									audioFile)));
					// The minimum size in bytes is used both as the recorder buffer size and as
					// the number of shorts requested per read.
					int bufferSize = AudioRecord.getMinBufferSize(frequence,
							AudioFormat.CHANNEL_IN_MONO, audioEncoding);
					mAudioRecord = new AudioRecord(
							MediaRecorder.AudioSource.MIC, frequence,
							AudioFormat.CHANNEL_IN_MONO, audioEncoding, bufferSize);
					short[] buffer = new short[bufferSize]; // 16bit位深,2字节为一个short
					int passes = 0;
					// 开始录音
					mAudioRecord.startRecording();
					// Each pass blocks in read for up to one buffer; passes counts them.
					while (isRecording) {
						// read returns the number of shorts read; a negative error code makes the
						// loop below write nothing for that pass.
						int bufferReadResult = mAudioRecord.read(buffer, 0,
								buffer.length);
						for (int i = 0; i < bufferReadResult; i++) {
							// writeShort writes big-endian, two bytes per sample, and PlayAudio's
							// readShort reads them back in the same order.
							dos.writeShort(buffer[i]);
						}
						passes++;
					}
					// Closing flushes the buffered stream, so the file length used below covers
					// every sample written.
					mAudioRecord.stop();
					dos.close();

					dis = new DataInputStream(
							new BufferedInputStream(new FileInputStream(
									audioFile)));
					// The result holds every byte written, two per sample.
					byte[] audio = new byte[(int) audioFile.length()];
					dis.readFully(audio);
					dis.close();
					Message msg = new Message();
					// arg1 carries the pass count, not a byte count.
					msg.arg1 = passes;
					msg.obj = audio;
					// Posting to mHandler moves the callback off the recording thread.
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					// Any failure, such as the temp file or recorder setup, reaches the listener
					// as null data with arg1 0.
					Message msg = new Message();
					msg.obj = null;
					mHandler.sendMessage(msg);
				} finally {
					// 释放麦克风，出错时也关闭文件
					if (mAudioRecord != null)
						mAudioRecord.release();
					// Close errors are swallowed so the finally block cannot raise after a result
					// has been sent.
					try {
						if (dos != null)
							dos.close();
						if (dis != null)
							dis.close();
					} catch (Exception e) {
					}
				}
			}
		}.start();
	}

	/**
	 * Only clears the flag; the recording thread delivers the result later, not within this call.
	 */
	public void StopAudio() {
		isRecording = false;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates this AudioTool.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			byte[] retdata= (byte[]) msg.obj;
			int len=msg.arg1;
			if(onRecordingAudioOK!=null){
				onRecordingAudioOK.RecordingAudioData(retdata,len);
			}
		}
	};

	public void PlayAudio(final Context context, final byte[] data) {
		new Thread() {
			public void run() {
				try {

					int bufferSize = AudioTrack.getMinBufferSize(frequence,
							channelConfig, audioEncoding);
					// Holds bufferSize/4 shorts, half the minimum buffer in bytes; for a 1280-byte
					// minimum, 320 shorts, 640 bytes per write.
					short[] buffer = new short[bufferSize / 4];

					File fpath;
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						fpath = new File(Environment
								.getExternalStorageDirectory()
								.getAbsolutePath() + "/data/files/");
						fpath.mkdirs();
					} else
						fpath = context.getCacheDir();

					// The data is copied to a new temp file and then read back as shorts.
					File audioFile = File.createTempFile("recording", ".pcm",
							fpath);

					DataOutputStream dos = new DataOutputStream(
							new BufferedOutputStream(new FileOutputStream(
									audioFile)));
					dos.write(data, 0, data.length);
					dos.close();

					DataInputStream dis = new DataInputStream(
							new BufferedInputStream(new FileInputStream(
									audioFile)));
					AudioTrack audioTrack = new AudioTrack(
							AudioManager.STREAM_MUSIC, frequence,
							channelConfig, audioEncoding, bufferSize,
							AudioTrack.MODE_STREAM);
					audioTrack.play();
					// Each pass fills the buffer from the file and writes buffer.length shorts; in
					// stream mode write blocks until accepted, which paces the loop.
					while (dis.available() > 0) {
						int i = 0;
						while (dis.available() > 0 && i < buffer.length) {
							buffer[i] = dis.readShort();
							i++;
						}
						audioTrack.write(buffer, 0, buffer.length);
					}
					// Playback errors are swallowed; no callback reports them.
					audioTrack.stop();
					dis.close();

				} catch (Exception e) {
				}
			}
		}.start();

	}

	public OnRecordingAudioOKListener getOnRecordingAudioOK() {
		return onRecordingAudioOK;
	}

	public void setOnRecordingAudioOK(OnRecordingAudioOKListener onRecordingAudioOK) {
		this.onRecordingAudioOK = onRecordingAudioOK;
	}
}
