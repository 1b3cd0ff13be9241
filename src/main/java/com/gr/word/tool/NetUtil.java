/*
 * Sends POST requests with HttpURLConnection and returns the response body as a UTF-8 string, and
 * checks connectivity. Both senders get a connection from open, write the body to its output
 * stream, then pass it to read, which drains the input stream and disconnects. An HTTP error
 * status makes getInputStream throw, and that IOException reaches the caller.
 */
package com.gr.word.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * HTTP posts to the backend, and the network check.
 */
public class NetUtil {
	private static final String CHARSET = "UTF-8";

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and the absence of an active network both count as
		// offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Posts a form body (null sends an empty one) and returns the response text. */
	public static String sendByPost(String url, String body) throws IOException {
		// The body is written as its UTF-8 bytes without any further encoding, so it has to be
		// form-encoded already.
		HttpURLConnection conn = open(url, "application/x-www-form-urlencoded; charset=" + CHARSET);
		OutputStream out = conn.getOutputStream();
		if (body != null) {
			out.write(body.getBytes(CHARSET));
		}
		out.close();
		return read(conn);
	}

	/** Posts the parameters and files as multipart/form-data; either map may be null. */
	public static String sendFileAndParameter(String url, Map<String, String> params,
			Map<String, byte[]> files) throws IOException {
		// A random UUID makes it unlikely that the boundary appears inside any field value.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = open(url, "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes(CHARSET));
			}
		}
		if (files != null) {
			for (Map.Entry<String, byte[]> entry : files.entrySet()) {
				// The map key is used both as the field name and, with ".jpg" added, as the
				// filename, so key "head" is sent with filename "head.jpg".
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"; filename=\"" + entry.getKey() + ".jpg\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes(CHARSET));
				out.write(entry.getValue());
				out.write("\r\n".getBytes(CHARSET));
			}
		}
		// The final boundary ends with two dashes, which marks the end of the last part.
		out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
		out.close();
		return read(conn);
	}

	private static HttpURLConnection open(String url, String contentType) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Waits 10 s to connect and 30 s for each read before a SocketTimeoutException.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", contentType);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, n);
		}
		in.close();
		conn.disconnect();
		// Bytes are collected first and decoded once, so a multi-byte UTF-8 character split across
		// two 4096-byte chunks still decodes correctly.
		return buffer.toString(CHARSET);
	}
}
