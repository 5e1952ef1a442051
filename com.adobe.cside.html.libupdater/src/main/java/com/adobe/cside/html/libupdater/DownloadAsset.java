package com.adobe.cside.html.libupdater;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Downloads one asset to its target file, creating the target's folder, in a progress dialog.
 */
public class DownloadAsset implements IRunnableWithProgress {
	private final Asset asset;
	private final String taskName;

	public DownloadAsset(Asset asset, String taskName) {
		this.asset = asset;
		this.taskName = taskName;
	}

	/**
	 * A failed download ends in InvocationTargetException, a cancelled one in InterruptedException.
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask(taskName, IProgressMonitor.UNKNOWN);
		try {
			download(asset);
		} catch (IOException e) {
			throw new InvocationTargetException(e);
		} finally {
			monitor.done();
		}
		if (monitor.isCanceled())
			throw new InterruptedException();
	}

	static void download(Asset asset) throws IOException {
		asset.getTarget().getParentFile().mkdirs();
		try (InputStream in = asset.getSource().toURL().openStream()) {
			Files.copy(in, asset.getTarget().toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
