/*
 * Wraps a Smack Presence fixed at construction, plus an enabled flag that starts true and changes
 * only through setEnabled.
 */
package com.gr.word.chat.bean;

import org.jivesoftware.smack.packet.Presence;

/** 好友申请 */
public class PresenceInfo {
	private Presence presence;
	private boolean isEnabled = true;

	public PresenceInfo(Presence presence) {
		this.presence = presence;
	}

	public Presence getPresence() {
		return presence;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}
}
