/*
 * Runs the same download as GameDownloadService but leaves the APK in place without opening the
 * installer.
 */
package com.dorbelia.service;

import java.io.File;

/** Started when the splash ad is closed: the same download, kept quietly for later. */
public class SmallGameDownloadService extends GameDownloadService {

	@Override
	protected void onDownloaded(File apk) {
	}
}
