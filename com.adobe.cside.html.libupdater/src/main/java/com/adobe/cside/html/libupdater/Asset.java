package com.adobe.cside.html.libupdater;

import java.io.File;
import java.net.URI;

/**
 * A file to download: where it comes from, where it goes, a name for the progress and, when
 * known, the SHA-256 hash its content must have.
 */
public class Asset {
	private final URI source;
	private final File target;
	private final String name;
	private String hash;

	public Asset(URI source, File target, String name) {
		this.source = source;
		this.target = target;
		this.name = name;
	}

	public URI getSource() {
		return source;
	}

	public File getTarget() {
		return target;
	}

	public String getName() {
		return name;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getHash() {
		return hash;
	}
}
