/*
 * Records 16 kHz mono 16-bit PCM from the microphone into a WAV file. The call order is
 * setOutputFile, prepare, start, stop, release. prepare empties the file and reserves the header.
 * start runs a thread that appends raw samples and counts them in dataSize. stop waits for that
 * thread, then seeks back to write the header with the final sizes.
 */
package com.gr.word.tool;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

public class ExtAudioRecorder {
	private static final int SAMPLE_RATE = 16000;
	private static final int CHANNELS = 1;
	private static final int BITS = 16;
	private static final int HEADER_SIZE = 44;

	private String outputFile;
	private RandomAccessFile file;
	private AudioRecord audioRecord;
	private Thread thread;
	private volatile boolean recording;
	/**
	 * PCM bytes written after the header; only the recording thread adds to it, and stop reads it
	 * after joining that thread.
	 */
	private int dataSize;

	private ExtAudioRecorder() {
	}

	public static ExtAudioRecorder getInstanse(boolean compressed) {
		return new ExtAudioRecorder();
	}

	public void setOutputFile(String outputFile) {
		this.outputFile = outputFile;
	}

	public void prepare() throws IOException {
		file = new RandomAccessFile(outputFile, "rw");
		file.setLength(0);
		file.write(new byte[HEADER_SIZE]);
		dataSize = 0;
		int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// The buffer is at least 16000/5 = 3200 bytes, which is 0.1 s at two bytes per sample, or
		// the platform minimum if that is larger.
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, SAMPLE_RATE / 5));
	}

	public void start() {
		audioRecord.startRecording();
		recording = true;
		thread = new Thread() {
			@Override
			public void run() {
				// Each read asks for 16000/10*2 = 3200 bytes, 0.1 s of mono 16-bit audio.
				byte[] buffer = new byte[SAMPLE_RATE / 10 * 2];
				while (recording) {
					int read = audioRecord.read(buffer, 0, buffer.length);
					if (read > 0) {
						try {
							file.write(buffer, 0, read);
							dataSize += read;
						} catch (IOException e) {
							recording = false;
						}
					}
				}
			}
		};
		thread.start();
	}

	public void stop() {
		recording = false;
		if (thread != null) {
			try {
				// Joining first ensures no more samples are written and dataSize is final before
				// the header is built.
				thread.join();
			} catch (InterruptedException e) {
			}
			thread = null;
		}
		if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
			audioRecord.stop();
		}
		if (file == null) {
			return;
		}
		try {
			file.seek(0);
			file.writeBytes("RIFF");
			// WAV fields are little-endian while RandomAccessFile writes big-endian, hence
			// reverseBytes. The RIFF size is the 36 header bytes after this field plus the data,
			// so one second (32000 bytes) gives 32036.
			file.writeInt(Integer.reverseBytes(36 + dataSize));
			file.writeBytes("WAVEfmt ");
			file.writeInt(Integer.reverseBytes(16));
			file.writeShort(Short.reverseBytes((short) 1));
			file.writeShort(Short.reverseBytes((short) CHANNELS));
			file.writeInt(Integer.reverseBytes(SAMPLE_RATE));
			file.writeInt(Integer.reverseBytes(SAMPLE_RATE * CHANNELS * BITS / 8));
			file.writeShort(Short.reverseBytes((short) (CHANNELS * BITS / 8)));
			file.writeShort(Short.reverseBytes((short) BITS));
			file.writeBytes("data");
			file.writeInt(Integer.reverseBytes(dataSize));
		} catch (IOException e) {
		}
	}

	public void release() {
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
		try {
			if (file != null) {
				file.close();
				file = null;
			}
		} catch (IOException e) {
		}
	}
}
