/*
 * Every request goes through one private GET that streams the response body into an OutputStream
 * the caller supplies. The public methods differ only in where the body goes and how a failure
 * shows. download passes the IOException on, getForJSON returns an empty string, and
 * getForBitmapAndSave returns null. The two counting calls log the failure and throw the body
 * away.
 */
package com.dorbelia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** HTTP GETs of the splash-ad server: ad data, images, counts and game downloads. */
public class DownloadUtil {
	private static final String TAG = "DownloadUtil";
	/**
	 * The timeout applies separately to connecting and to each read, so a slow but steady body can
	 * take longer than 10 s in total.
	 */
	private static final int TIMEOUT_MS = 10000;

	/** Writes the body of a GET of url to out; IOException when the request fails. */
	private static void get(String url, OutputStream out) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		try {
			// HttpURLConnection throws here for an error status such as 404, so no error page is
			// ever written to out.
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
		} finally {
			conn.disconnect();
		}
	}

	/** Saves the body of a GET of url to file. */
	public static void download(String url, File file) throws IOException {
		// The file is created or truncated before the request is made. A failed GET therefore
		// leaves an empty or partial file at that path.
		OutputStream out = new FileOutputStream(file);
		try {
			get(url, out);
		} finally {
			out.close();
		}
	}

	/** The body of a GET of url; on failure an empty string, which the JSON parse rejects. */
	public String getForJSON(String url) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			get(url, body);
			// The body is decoded as UTF-8 whatever charset the server declares.
			return body.toString("UTF-8");
		} catch (IOException e) {
			Log.e(TAG, "getForJSON " + url, e);
			return "";
		}
	}

	/** Downloads the image at url into the app's files and decodes it; null on failure. */
	public Bitmap getForBitmapAndSave(String url, Context context) {
		// The local name is the last path segment, for example ".../img/close.png" gives
		// close.png. Two images with the same last segment overwrite each other.
		File file = new File(context.getFilesDir(), url.substring(url.lastIndexOf('/') + 1));
		try {
			download(url, file);
			// decodeFile returns null when the saved bytes are not an image it can read.
			return BitmapFactory.decodeFile(file.getPath());
		} catch (IOException e) {
			Log.e(TAG, "getForBitmapAndSave " + url, e);
			return null;
		}
	}

	public void adShowStatistics(String url) {
		count(url);
	}

	public void adClickStatistics(String url) {
		count(url);
	}

	/**
	 * The response body is discarded; the request itself is the count.
	 */
	private void count(String url) {
		try {
			get(url, new ByteArrayOutputStream());
		} catch (IOException e) {
			Log.e(TAG, "count " + url, e);
		}
	}
}
