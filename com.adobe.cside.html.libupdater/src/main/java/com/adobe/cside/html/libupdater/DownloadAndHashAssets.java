package com.adobe.cside.html.libupdater;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Downloads several assets one after the other. An asset with a hash counts only when the file
 * hashes to it; a file that does not is deleted. A failed download does not stop the others.
 */
public class DownloadAndHashAssets implements IRunnableWithProgress {
	private final String taskName;
	private final Asset[] assets;
	private final List<Asset> successfulAssets = new ArrayList<Asset>();

	public DownloadAndHashAssets(String taskName, Asset[] assets) {
		this.taskName = taskName;
		this.assets = assets;
	}

	public void run(IProgressMonitor monitor) throws InterruptedException {
		monitor.beginTask(taskName, assets.length);
		try {
			for (Asset asset : assets) {
				if (monitor.isCanceled())
					throw new InterruptedException();
				monitor.subTask(asset.getName());
				try {
					DownloadAsset.download(asset);
					if (asset.getHash() == null || Util.doesFileHashTo(asset.getTarget(), asset.getHash()))
						successfulAssets.add(asset);
					else
						asset.getTarget().delete();
				} catch (IOException e) {
					Activator.logError("Could not download " + asset.getSource(), e);
				}
				monitor.worked(1);
			}
		} finally {
			monitor.done();
		}
	}

	/**
	 * The assets that arrived whole, in the order they were given.
	 */
	public Asset[] getSuccessfulAssets() {
		return successfulAssets.toArray(new Asset[successfulAssets.size()]);
	}
}
