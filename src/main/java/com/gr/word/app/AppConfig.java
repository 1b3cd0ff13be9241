package com.gr.word.app;

/**
 * Where the app finds its backend and its chat server.
 */
public class AppConfig {
	/** The backend, without a trailing slash. */
	public static String HOST_URL = "http://127.0.0.1:18080";
	/** The XMPP server the chat connects to; Smack also takes it as the service name. */
	public static String CHAT_ADDRESS = "localhost";
	public static int CHAT_PORT = 15222;
	/** The XMPP domain of every JID. */
	public static String CHAT_HOST = "localhost";
	public static String SMS_APP_KEY = "";
	public static String SMS_APP_SECRET = "";
}
