package com.adobe.cside.html.libupdater;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Keeps one stack of messages per message type. A message added with an id already present
 * replaces the earlier one; the newest message of a stack is the one shown.
 */
public class DialogMessageManager {
	private final Map<Integer, LinkedList<DialogMessage>> stacks = new HashMap<Integer, LinkedList<DialogMessage>>();

	private LinkedList<DialogMessage> getStack(int type) {
		return stacks.computeIfAbsent(type, key -> new LinkedList<DialogMessage>());
	}

	public void addMessage(DialogMessage message) {
		removeMessage(message.getId());
		getStack(message.getType()).push(message);
	}

	public void removeMessage(String id) {
		for (LinkedList<DialogMessage> stack : stacks.values()) {
			stack.removeIf(message -> message.getId().equals(id));
		}
	}

	public boolean isMessageStackEmpty(int type) {
		return getStack(type).isEmpty();
	}

	public String getMessageTextForStack(int type) {
		return getStack(type).peek().getText();
	}
}
