/*
 * Drives LauncherActivity under Robolectric against an AdServer that serves files from a data
 * folder. Each test first clears the DorbeLia singleton and chooses the active network through the
 * ConnectivityManager shadow. The ad request runs off the main thread, so the tests wait with
 * TestSupport.waitUntil rather than asserting at once. The tests cover Wi-Fi and mobile ads, the
 * failure toasts, and the download service followed by deletion of the APK.
 */
package com.dorbelia.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorbelia.service.GameDownloadService;
import com.dorbelia.service.SmallGameDownloadService;
import com.dorbelia.util.SharedpreferenceUtil;
import com.talveren.bfherorJJ.LauncherActivity;
import com.talveren.bfherorJJ.TestSupport;
import com.talveren.bfherorJJ.UnityPlayerNativeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import adserver.AdServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The splash ad that the launcher shows before the game, against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
	private static final String DATA = "stubs/adserver/data";
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	private AdServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// The singleton lives for the whole JVM, so without this reset one test's ad state would
		// carry into the next.
		DorbeLia.instance = null;
		// Mounted storage lets GameDownloadService write under the external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		startServer(new File(DATA));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void startServer(File root) throws Exception {
		// The old server is stopped first so a test can switch to another root part way through,
		// as the failure test does.
		if (server != null)
			server.stop();
		server = new AdServer(root);
		// The tests rely on the app's requests being answered from the files under root, as the
		// folders named after hosts show.
		server.useAsProxy();
	}

	private void setNetwork(NetworkInfo network) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null NetworkInfo means no active network, so Util.isNetworking returns false.
		shadowOf(cm).setActiveNetworkInfo(network);
	}

	/** Starts the launcher and waits for the ad and its close button. */
	private ViewGroup showAd(LauncherActivity launcher) throws Exception {
		// The splash layout is the first child of the content view. It reaches two children, the
		// ad image and the close button, only after the background load finishes.
		final ViewGroup splash = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
		TestSupport.waitUntil(() -> splash.getChildCount() == 2);
		return splash;
	}

	private static void assertGameStarted(LauncherActivity launcher) {
		Intent game = shadowOf(launcher).getNextStartedActivity();
		assertEquals(UnityPlayerNativeActivity.class.getName(), game.getComponent().getClassName());
		// Opening the game also finishes the launcher, so Back does not return to the splash.
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void wifiShowsOneAdOfTheListCountsItsViewAndCloseGoesToTheGame() throws Exception {
		// Wi-Fi makes the launcher use the Wi-Fi ad list; the mobile test keeps Robolectric's
		// default connected mobile network.
		setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED));
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		ViewGroup splash = showAd(launcher);

		ImageView ad = (ImageView) splash.getChildAt(0);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ad.getLayoutParams().width);
		assertEquals(ImageView.ScaleType.FIT_XY, ad.getScaleType());
		assertTrue(new File(context.getFilesDir(), "close.png").exists());
		// Only one ad of the Wi-Fi list is shown. Whichever image file was saved tells which one:
		// ad_wifi_1.png means adsid 11, otherwise 12.
		String adImage = new File(context.getFilesDir(), "ad_wifi_1.png").exists() ? "11" : "12";
		assertEquals(90, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());
		// Exactly one count is expected at this point: the view. Nothing has been clicked yet.
		TestSupport.waitUntil(() -> server.counts.size() == 1);
		assertTrue(server.counts.get(0), server.counts.get(0).startsWith("type=view&mac="));
		assertTrue(server.counts.get(0).endsWith("&adsid=" + adImage));

		// Closing the ad still starts the quiet download and then the game.
		splash.getChildAt(1).performClick();
		assertEquals(SmallGameDownloadService.class.getName(),
				shadowOf(launcher).getNextStartedService().getComponent().getClassName());
		assertGameStarted(launcher);
	}

	@Test
	public void mobileDataShowsTheSingleAdAndAClickCountsDownloadsAndGoesToTheGame() throws Exception {
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		ViewGroup splash = showAd(launcher);
		assertTrue(new File(context.getFilesDir(), "ad_mobile.png").exists());

		// Clicking the ad starts the download that opens the installer, and sends a click count
		// next to the view count.
		splash.getChildAt(0).performClick();
		assertEquals(GameDownloadService.class.getName(),
				shadowOf(launcher).getNextStartedService().getComponent().getClassName());
		assertGameStarted(launcher);
		TestSupport.waitUntil(() -> server.counts.size() == 2);
		assertTrue(server.counts.contains("type=view&mac=02:00:00:00:00:00&from=YOUR_CHANNEL_ID&adsid=21"));
		assertTrue(server.counts.contains("type=click&mac=02:00:00:00:00:00&from=YOUR_CHANNEL_ID&adsid=21"));
	}

	@Test
	public void withoutNetworkOrGoodDataAToastThenTheGameWhenTheAnimationEnds() throws Exception {
		setNetwork(null);
		LauncherActivity offline = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// Ten seconds of main-looper time lets the splash animation end, which is when the toast
		// appears and the game starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("请检查您的网络！", ShadowToast.getTextOfLatestToast());
		assertGameStarted(offline);

		setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
				true, NetworkInfo.State.CONNECTED));
		File bad = temp.newFolder("bad");
		new File(bad, "sdk.api.adserver.example/ads").mkdirs();
		// This root answers with a JSON object that has no ad list, so a mobile launch has no
		// usable ad and shows the connection toast.
		Files.write(new File(bad, "sdk.api.adserver.example/ads/do").toPath(), "{\"Message\":\"busy\"}".getBytes());
		startServer(bad);
		Robolectric.buildActivity(LauncherActivity.class).setup();
		TestSupport.waitUntil(() -> ShadowToast.showedToast("网络连接失败..."));

		// Clearing the toasts makes the next wait see only a toast from the Wi-Fi launch.
		ShadowToast.reset();
		setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED));
		// An empty Infos list is treated as a failure too, even on Wi-Fi.
		Files.write(new File(bad, "sdk.api.adserver.example/ads/do.ashx").toPath(), "{\"Infos\":[]}".getBytes());
		Robolectric.buildActivity(LauncherActivity.class).setup();
		TestSupport.waitUntil(() -> ShadowToast.showedToast("网络连接失败..."));
	}

	@Test
	public void downloadedApkIsOpenedAndDeletedOnceThatVersionIsInstalled() throws Exception {
		// The saved link's gamename=dgame leads the service to write dgame.apk.
		new SharedpreferenceUtil(context, "yiwan").setUrl(
				"http://www.gamestore.example/d?id=4275&package=com.example.dgame&version=1.0&gamename=dgame");
		// onStartCommand only queues the intent; the download runs on the worker thread, so the
		// test waits until the installer activity has been started.
		Robolectric.buildService(GameDownloadService.class).create().get().onStartCommand(new Intent(), 0, 1);
		final File apk = new File(Environment.getExternalStorageDirectory(), "android/data/com.baidu/dgame.apk");
		TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(new String(Files.readAllBytes(new File(DATA, "www.gamestore.example/d").toPath())),
				new String(Files.readAllBytes(apk.toPath())));
		Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(apk.getPath(), installer.getData().getPath());

		// Installing a package whose name and version match the link's package= and version=
		// values makes the next launch delete the APK, and the ad click then starts no download.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.dgame";
		installed.versionName = "1.0";
		shadowOf(context.getPackageManager()).installPackage(installed);
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		ViewGroup splash = showAd(launcher);
		assertFalse(apk.exists());
		splash.getChildAt(0).performClick();
		assertNull(shadowOf(launcher).getNextStartedService());
		assertGameStarted(launcher);
	}
}
