/*
 * Runs each request test against an in-process HTTP server on a free loopback port.
 * AppConfig.HOST_URL points at that server during the test and is restored afterwards. The server
 * stores the path and raw body of the last request in received and always answers with the same
 * fixed JSON. The tests can therefore check both what went over the wire and how the reply was
 * parsed. send() starts a RequestThread with the application's handler, waits for the response
 * listener, and asserts that the listener ran on the main looper's thread.
 */
package com.gr.word.request;

import static com.gr.word.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Looper;

import com.gr.word.app.AppConfig;
import com.gr.word.app.ClientApp;
import com.gr.word.net.entity.UserInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** A request goes through RequestThread and NetUtil to a server and comes back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class RequestThreadTest {
	private HttpServer server;
	private String received;
	private String hostUrl;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back below to build the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			received = exchange.getRequestURI().getPath() + "\n" + body.toString(StandardCharsets.UTF_8.name());
			byte[] answer = "{\"code\":1,\"string\":\"好\",\"count\":1,\"data\":[{\"Type\":\"2\",\"NickName\":\"鞋\",\"Email\":\"\",\"QQ\":\"\",\"ComID\":\"7\",\"Company\":\"\",\"Area\":\"\",\"PEndTime\":\"\"}]}"
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		});
		server.start();
		// The old value is kept so that stopServer can put the static field back for later tests.
		hostUrl = AppConfig.HOST_URL;
		AppConfig.HOST_URL = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		AppConfig.HOST_URL = hostUrl;
		server.stop(0);
	}

	private void send(BaseRequest request, Thread[] answeredOn) {
		// The one-element array lets the lambda record its thread; null means no answer has come
		// yet.
		request.setOnResponseEventListener(r -> answeredOn[0] = Thread.currentThread());
		RequestThread thread = new RequestThread(RuntimeEnvironment.getApplication(),
				((ClientApp) RuntimeEnvironment.getApplication()).getHandler());
		thread.setRequest(request);
		thread.start();
		waitUntil("the answer", () -> answeredOn[0] != null);
		assertEquals(Looper.getMainLooper().getThread(), answeredOn[0]);
	}

	@Test
	public void formPostIsParsedOnTheMainThread() {
		UserInfo user = new UserInfo();
		user.setUserName("13800000000");
		user.setPassword("a b&c");
		LoginRequest login = new LoginRequest(user);
		send(login, new Thread[1]);
		// The space and the ampersand in the password show that the form body is URL-encoded: "a
		// b&c" becomes "a+b%26c".
		assertEquals("/login.php\nUserName=13800000000&Password=a+b%26c", received);
		assertEquals(1, login.getCode());
		assertEquals("鞋", user.getNickName());
		assertEquals("7", user.getComID());
	}

	@Test
	public void multipartPostCarriesFieldsAndFile() {
		WriteScrollImgRequest upload = new WriteScrollImgRequest();
		upload.setFile("scroll");
		upload.setArea("wenzhou");
		upload.setIndex("1");
		upload.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		send(upload, new Thread[1]);
		assertTrue(received, received.startsWith("/write_scroll_img.php\n"));
		assertTrue(received, received.contains("name=\"Area\"\r\n\r\nwenzhou\r\n"));
		assertTrue(received, received.contains("name=\"img\"; filename="));
		// The expected URL is built from file, area and index: "scroll", "wenzhou" and "1" give
		// /upload/scroll/wenzhou_1.jpg on the current host.
		assertEquals(AppConfig.HOST_URL + "/upload/scroll/wenzhou_1.jpg", upload.logoURL);
	}
}
