package com.adobe.cside.html.libupdater;

/**
 * A message for a dialog page: an id to replace or remove it by, its text, and its type (one of
 * the IMessageProvider constants).
 */
public class DialogMessage {
	private final String id;
	private final String text;
	private final int type;

	public DialogMessage(String id, String text, int type) {
		this.id = id;
		this.text = text;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}
}
