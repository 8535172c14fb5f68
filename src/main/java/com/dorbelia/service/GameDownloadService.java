/*
 * Runs on the IntentService worker thread. It reads the game link saved in the "yiwan" preferences
 * and downloads it to an .apk under external storage. It then passes the file to onDownloaded,
 * which here opens the package installer. Subclasses override onDownloaded to choose what follows
 * a finished download. A failed download is only logged, so onDownloaded runs only for a file that
 * was fully written.
 */
package com.dorbelia.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.dorbelia.util.DownloadUtil;
import com.dorbelia.util.SharedpreferenceUtil;

import java.io.File;
import java.io.IOException;

/**
 * Started on a click of the splash ad: downloads the advertised game's APK (the link that the ad
 * saved) to external storage, where DorbeLia.deleteApk looks for it, then opens the installer.
 */
public class GameDownloadService extends IntentService {

	/**
	 * IntentService uses this name for its worker thread; each queued intent runs there in turn.
	 */
	public GameDownloadService() {
		super("GameDownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = new SharedpreferenceUtil(this, "yiwan").getUrl();
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/android/data/com.baidu/");
		// The file name is the text after the last "gamename=". For example,
		// "...&version=1.0&gamename=dgame" gives dgame.apk. A link without "gamename=" gives
		// lastIndexOf -1, so the name starts at index 8 of the link.
		File apk = new File(dir, url.substring(url.lastIndexOf("gamename=") + 9) + ".apk");
		try {
			// FileOutputStream cannot create missing parent folders, so the folders are made
			// first. The result is ignored because false also means they already exist.
			dir.mkdirs();
			DownloadUtil.download(url, apk);
			onDownloaded(apk);
		} catch (IOException e) {
			Log.e("GameDownloadService", "download of " + url + " failed", e);
		}
	}

	/** Opens the package installer on the downloaded APK. */
	protected void onDownloaded(File apk) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// The service has no activity task of its own, so starting an activity from it needs a new
		// task.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(install);
	}
}
