package com.adobe.cside.html.core.model;

/**
 * A JavaScript library chosen for a project: its name and the path of its file.
 */
public class Library {

	private String name;
	private String path;

	public Library(String name, String path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
}
