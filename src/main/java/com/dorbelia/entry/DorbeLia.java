/*
 * Shows a full-screen ad splash over the host Activity, then hands control to the game's entry
 * Activity. The work runs as a ping-pong between the single-thread executor and the main-thread
 * handler. getData fetches and parses on the worker thread, stores the result in a field, then
 * posts a message whose code matches its dataType. handleMessage reads that field, updates the
 * layout and queues the next request: ad JSON (0 or 1), then the ad image (3 or 2), then the close
 * icon (4). Every field the handler reads is written before its message is sent, so the fetch must
 * finish before the matching case runs.
 */
package com.dorbelia.entry;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorbelia.service.GameDownloadService;
import com.dorbelia.service.SmallGameDownloadService;
import com.dorbelia.util.DownloadUtil;
import com.dorbelia.util.SharedpreferenceUtil;
import com.dorbelia.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：做广告展示和游戏跳转的入口类，单例模式 使用时非常的简单只需要实例化调用start()并传入Activity和游戏入口类即可
 */
public class DorbeLia {
	/** 单例模式，YiwanAdSdk对象 */
	public static DorbeLia instance = null;
	/**
	 * Host Activity set by start(); used for views, services, package lookups and the final jump
	 * to gameClass.
	 */
	private Activity activity;
	private SharedpreferenceUtil su;
	private String macStr;
	private String fromStr;
	private String screenWidth;
	private String screenHeight;
	private String appName;
	private String isWifi;
	private int index;// 随机选中的广告下标，后面用于界面展示
	private float density;
	private RelativeLayout rl;
	private String adShowUrl;// 广告展示统计URL
	private String adClickUrl;// 广告点击统计URL
	private Class gameClass;// 游戏入口

	private Bitmap bitmapForAdImage;// 广告位图
	private Bitmap bitmapForDefaultCancle;// 位于右上角的关闭按钮的位图

	/**
	 * Written by parseOneJsonData on the worker thread and read by handler cases 0 and 3; null
	 * after a parse failure.
	 */
	HashMap<String, Object> mapForJson;// 只返回一条广告时存放解析广告的map
	/**
	 * Filled by parseListJsonData; read at the random index in cases 1 and 2 and in that ad's
	 * click listener.
	 */
	List<HashMap<String, Object>> listForJson;// 返回广告集合时存放解析广告的集合

	/**
	 * 处理网络请求的结果，在主线程中更新界面
	 */
	private Handler handler = new Handler() {
		// Message codes are the dataType values from getData, plus 404 for any failed fetch or
		// parse.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent whenever JSON parsing yields null, the list is empty, or a bitmap download
			// returns null; no retry follows, so the animation end in getView decides what happens
			// next.
			case 404:
				/* 数据接收失败时提示 */
				Toast.makeText(activity, "网络连接失败...", Toast.LENGTH_SHORT).show();
				break;
			//非Wifi情况下返回单条广告，下载广告图片
			case 0:
				// Replaces the default link stored in start() with the ad's LINK; deleteApk and
				// isNewGameInstall read this stored value.
				su.setUrl(mapForJson.get("LINK").toString());
				Log.d("TAG", mapForJson.get("LINK").toString());
				// 获取APK包名版本名，检测重复性更新方案
				deleteApk(su.getUrl());
				// 请求广告图片
				getData(mapForJson.get("IMG").toString(), 3);
				break;
			//Wifi情况下从返回广告数组中随机取其中一条下载
			case 1:
				// 获取随机数并从map集合中获取对应的值
				index = getNumber(listForJson.size());
				// index stays in the field so case 2 and its click listener report the same ad's
				// ID that was chosen here.
				su.setUrl(listForJson.get(index).get("LINK").toString());
				// 获取APK包名版本名，检测重复性更新方案
				deleteApk(su.getUrl());
				// 请求广告图片
				getData(listForJson.get(index).get("IMG").toString(), 2);
				break;
			// 在wifi情况下显示图片，并统计广告的展示与点击
			case 2: {
				// Fires the view statistic as dataType 6 on the executor; no message comes back
				// for it.
				adShowUrl = "http://sdk.api.adserver.example/count/do?type=view" + "&mac=" + macStr
						+ "&from=" + fromStr + "&adsid="
						+ listForJson.get(index).get("ID").toString();
				getData(adShowUrl, 6);

				// FIT_XY stretches the bitmap to the full layout, ignoring its aspect ratio,
				// unlike the single-ad path in case 3.
				ImageView img = new ImageView(activity);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);// 定义参数FILL_PARENT
				img.setLayoutParams(lp);// 设置图片参数
				img.setScaleType(ImageView.ScaleType.FIT_XY);// 拉伸填满
				img.setImageBitmap(bitmapForAdImage);// 将图片位图添加到ImageView
				rl.addView(img);// 显示图片
				// The click always opens gameClass and finishes the host. The download service and
				// click statistic run only when external storage is mounted and the advertised
				// package/version is not already installed.
				img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 获取SD状态
						boolean sdCardExist = Environment.getExternalStorageState()
								.equals(android.os.Environment.MEDIA_MOUNTED);
						// SD卡存在且未安装广告中版本的游戏才会下载Apk
						if (!isNewGameInstall(su.getUrl()) && sdCardExist) {
							adClickUrl = "http://sdk.api.adserver.example/count/do?type=click" + "&mac="
									+ macStr + "&from=" + fromStr + "&adsid="
									+ listForJson.get(index).get("ID").toString();
							getData(adClickUrl, 7);
							Intent serviceIntent = new Intent(activity,
									GameDownloadService.class);
							activity.startService(serviceIntent);
						}
						Intent intent = new Intent(activity, gameClass);
						activity.startActivity(intent);// 跳转界面
						activity.finish();
					}
				});
				// The close icon is requested only after the ad is on screen, so the button is
				// added above the ad image.
				getData("http://sdk.api.adserver.example/static/img/close.png", 4);
				break;
			}
			// 在非wifi情况下显示图片，并统计广告的展示与点击
			case 3: {
				// Same flow as case 2, but the ad ID comes from mapForJson, and the image keeps
				// ImageView's default scale type.
				adShowUrl = "http://sdk.api.adserver.example/count/do?type=view" + "&mac=" + macStr
						+ "&from=" + fromStr + "&adsid="
						+ mapForJson.get("ID").toString();
				getData(adShowUrl, 6);
				ImageView img = new ImageView(activity);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
				img.setLayoutParams(lp);
				img.setImageBitmap(bitmapForAdImage);
				rl.addView(img);
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 获取SD状态
						boolean sdCardExist = Environment.getExternalStorageState()
								.equals(android.os.Environment.MEDIA_MOUNTED);
						// SD卡存在且未安装广告中版本的游戏才会下载
						if (!isNewGameInstall(su.getUrl()) && sdCardExist) {
							adClickUrl = "http://sdk.api.adserver.example/count/do?type=click" + "&mac="
									+ macStr + "&from=" + fromStr + "&adsid="
									+ mapForJson.get("ID").toString();
							getData(adClickUrl, 7);
							Intent intent = new Intent(activity, GameDownloadService.class);
							activity.startService(intent);
						}
						Intent gameIntent = new Intent(activity, gameClass);
						activity.startActivity(gameIntent);// 跳转界面
						activity.finish();
					}
				});
				getData("http://sdk.api.adserver.example/static/img/close.png", 4);
				break;
			}
			// 显示右上角的关闭按钮
			case 4: {
				ImageView imgCancel = new ImageView(activity);
				// Converts 30dp to pixels with the density from downloadAdPic; for example,
				// density 2.0 gives a 60×60 px button.
				RelativeLayout.LayoutParams cancelLp = new RelativeLayout.LayoutParams(
						(int) (30 * density), (int) (30 * density));// 30dp转化为当前屏幕上的像素表示
				cancelLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				cancelLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				// These margins are raw pixels and are not scaled by density.
				cancelLp.setMargins(0, 10, 10, 0);
				imgCancel.setLayoutParams(cancelLp);
				if (bitmapForDefaultCancle != null) {
					imgCancel.setImageBitmap(bitmapForDefaultCancle);
				}
				rl.addView(imgCancel);
				// The close button starts SmallGameDownloadService without any storage or install
				// check, then enters the game.
				imgCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 启动小游戏下载服务后进入游戏
						Intent serviceIntent = new Intent(activity,
								SmallGameDownloadService.class);
						activity.startService(serviceIntent);
						Intent intent = new Intent(activity, gameClass);
						activity.startActivity(intent);// 跳转界面
						activity.finish();
					}
				});
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * 获取从0到length-1之间的整型随机数
	 * 
	 * @param length 上限（不含）
	 * @return 最小为0的随机数
	 */
	private int getNumber(int length) {
		// length must be positive or nextInt throws; case 1 runs only for a non-empty list.
		return new Random().nextInt(length);
	}

	/** 创建单线程 */
	ExecutorService executor = Executors.newFixedThreadPool(1);

	/**
	 * 获取需要删除的APK名并当检测到本地安装了相应APK后且地址中包名与版本和本地APK包名与版本一样时删除APK
	 * 
	 * @param downloadUrl 游戏下载地址
	 */
	private void deleteApk(String downloadUrl) {
		// lastIndexOf gives -1 when the key is missing, so startp becomes 8; the check below
		// treats 8 as "no package". With "...&package=a.b&version=3.0.1&gamename=dota", the result
		// is "a.b".
		int startp = downloadUrl.lastIndexOf("&package=") + 9;
		int endp = downloadUrl.lastIndexOf("&version=");
		String packageName = "";
		if (startp != 8 && endp != -1) {
			packageName = downloadUrl.substring(startp, endp);
		}
		PackageInfo pi = null;
		try {
			// A package that is not installed throws NameNotFoundException, leaving pi null, so
			// nothing is deleted.
			pi = activity.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			pi = null;
			e.printStackTrace();
		}
		if (pi != null) {
			// 本地APP版本
			String localVersion = pi.versionName + "";
			int start = downloadUrl.lastIndexOf("&version=") + 9;
			int end = downloadUrl.lastIndexOf("&gamename=");
			if (start != -1 && end != -1) {
				// Callers pass su.getUrl(), so indexes found in downloadUrl line up with this
				// string; with the example URL the text is "3.0.1".
				String version = su.getUrl().substring(start, end);
				if (localVersion.equals(version)) {
					// 获取SD状态
					boolean sdCardExist = Environment.getExternalStorageState()
							.equals(android.os.Environment.MEDIA_MOUNTED);
					if (sdCardExist
							&& downloadUrl.lastIndexOf("gamename=") != -1) {
						// Everything after the last "gamename=" plus ".apk"; "gamename=dota"
						// becomes "dota.apk".
						String gameName = downloadUrl
								.substring(downloadUrl
										.lastIndexOf("gamename=") + 9)
								+ ".apk";
						String sdPath = Environment
								.getExternalStorageDirectory().getPath()
								+ "/android/data/com.baidu/";
						File gameFile = new File(sdPath, gameName);
						// The file is deleted only if its canonical path resolves inside sdPath,
						// so a name containing ".." that points elsewhere is left alone.
						if (isInsideFolder(new File(sdPath), gameFile) && gameFile.exists()) {
							gameFile.delete(); // 本地版本与广告中APK版本一致则将其删除
						}
					}
				}
			}
		}
	}

	/**
	 * 判断文件是否位于指定目录之内
	 * 
	 * @param base 目录
	 * @param file 文件
	 */
	private static boolean isInsideFolder(File base, File file) {
		try {
			// Canonical paths resolve "..", "." and symbolic links before the prefix test; an
			// IOException counts as outside.
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			// The separator suffix stops "/x/ab" from matching base "/x/a"; the base directory
			// itself also does not match.
			return filePath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 检测本地是否已安装与下载地址中包名和版本一致的APK
	 * 
	 * @param downloadUrl 游戏下载地址
	 */
	private boolean isNewGameInstall(String downloadUrl) {
		// Same package and version parsing as deleteApk; returns true only for an installed
		// package whose versionName equals the URL's version text.
		int startp = downloadUrl.lastIndexOf("&package=") + 9;
		int endp = downloadUrl.lastIndexOf("&version=");
		String packageName = "";
		if (startp != 8 && endp != -1) {
			packageName = downloadUrl.substring(startp, endp);
		}
		PackageInfo pi = null;
		try {
			pi = activity.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			pi = null;
			e.printStackTrace();
		}
		if (pi != null) {
			// 本地APP版本
			String localVersion = pi.versionName + "";
			int start = downloadUrl.lastIndexOf("&version=") + 9;
			int end = downloadUrl.lastIndexOf("&gamename=");
			// start is the index of "&version=" plus 9, so 8 means the key was absent.
			if (start != 8 && end != -1) {
				String version = su.getUrl().substring(start, end);
				if (localVersion.equals(version)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 实例化单例对象，开启线程池
	 * 
	 * @return 单例对象的一个实例
	 */
	public static DorbeLia getInstance() {
		// Creates the object on first call and returns the same one afterwards, so later start()
		// calls overwrite activity, gameClass and su.
		if (instance == null) {
			instance = new DorbeLia();
		}
		return instance;
	}

	/**
	 * 该方法用作方法入口，通过初始化activity和游戏入口类来调用其他相应方法来实现功能
	 * 
	 * @param activity 创建的一个activity对象
	 * @param gameClass 游戏入口类
	 */
	public void start(Activity activity, Class gameClass) {
		// Must run on the main thread: getView calls setContentView, and the handler, created with
		// the looper of the thread that built this object, must be able to touch views.
		this.activity = activity;
		this.gameClass = gameClass;
		su = new SharedpreferenceUtil(activity, "yiwan"); // 初始化SharedPreference对象
		// Default download link; it stays in place only if no ad JSON is parsed, because cases 0
		// and 1 overwrite it.
		su.setUrl("http://www.gamestore.example/d?id=4275&package=sh.lilith.dgame.lemonfat&version=3.0.1&gamename=dota");

		getView();// 判断是否是wifi并做相应的处理
	}

	/**
	 * 显示添加页面，获取用户硬件信息，判断是否为WIFI，来决定是否显示广告或游戏
	 */
	private void getView() {
		// Container every later view is added to, from the ad image to the close button.
		rl = new RelativeLayout(activity); // 实例化一个相对流布局
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rl.setLayoutParams(rllp);
		// 下载广告图片
		downloadAdPic();
		// Fades from 0.3 to full opacity over 9 seconds, which gives the ad chain time to load
		// before onAnimationEnd checks the result.
		AlphaAnimation anim = new AlphaAnimation(0.3f, 1.0f);
		anim.setDuration(9000); // 设置动画时长
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			} // 动画开始

			// If the network is up and the ad bitmap has arrived, the splash stays until the ad or
			// the close button is tapped; otherwise the user goes straight to the game.
			@Override
			public void onAnimationEnd(Animation animation) {
				// 动画结束后判断网络状态并相应做处理
				if (Util.isNetworking(activity) && bitmapForAdImage != null) {
				} else {
					// 如果没网络弹出Toast提示并进入游戏
					Toast.makeText(activity, "请检查您的网络！", Toast.LENGTH_SHORT)
							.show();
					Intent intent = new Intent(activity, gameClass);
					activity.startActivity(intent);
					activity.finish();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			} // 动画重复
		});
		rl.setAnimation(anim);// 控件播放Alpha动画
		activity.setContentView(rl);
	}

	/**
	 * 根据Wifi进行处理，下载广告图片
	 */
	private void downloadAdPic() {
		// 如果有网络
		if (Util.isNetworking(activity)) {
			macStr = Util.getMacAddress(activity);
			fromStr = "YOUR_CHANNEL_ID";
			// 获取屏幕的宽高和密度
			float[] wandh = Util.getWidthAndHeigth(activity);
			// Util.getWidthAndHeigth returns width, height and density at indexes 0, 1 and 2.
			density = wandh[2];
			// The int cast drops the fraction, so a width of 1080.0 is sent as "1080".
			screenWidth = (int) wandh[0] + "";
			screenHeight = (int) wandh[1] + "";
			appName = Util.getApplicationName(activity);
			// 如果是Wifi

			if (Util.isWifi(activity)) {
				isWifi = "true";
				Log.d("TAG", Util.isNetworking(activity) + "");
				String adListUrl = "http://sdk.api.adserver.example/ads/do.ashx?type=getall"
						+ "&format=json&mac=" + macStr + "&from=" + fromStr
						+ "&screenwidth=" + screenWidth + "&screenheight="
						+ screenHeight + "&appname=" + appName;
				Log.d("TAG", adListUrl);
				// On Wi-Fi the full list is requested and one ad is later picked at random; other
				// networks request a single ad with wifi=false.
				getData(adListUrl, 1);
			} else {
				isWifi = "false";
				String adOneUrl = "http://sdk.api.adserver.example/ads/do?type=get"
						+ "&format=json&mac=" + macStr + "&from=" + fromStr
						+ "&screenwidth=" + screenWidth + "&screenheight="
						+ screenHeight + "&appname=" + appName + "&wifi="
						+ isWifi;
				// 网络、屏幕适配图片
				getData(adOneUrl, 0);

			}
		} else {
			/* 没有网络 */
			Log.d("TAG", Util.isNetworking(activity) + "");

		}
	}

	/**
	 * 通过指定的URL来获得资源，并根据第二个参数来判断请求数据的类型
	 * 
	 * @param url
	 *            指定的URL资源
	 * @param dataType
	 *            请求资源的类型
	 */
	private void getData(final String url, final int dataType) {
		// The executor has one thread, so requests run in submission order; the Thread object is
		// used only as a Runnable and is never started.
		executor.submit(new Thread() {
			public void run() {
				DownloadUtil du = new DownloadUtil();
				// Cases 0 to 4 post a message with the same code, or 404 on failure; 6 and 7 are
				// statistics calls with no reply.
				switch (dataType) {
				// 请求并解析单条广告数据
				case 0:
					String adOneResult = du.getForJSON(url);
					parseOneJsonData(adOneResult);
					// parseOneJsonData sets mapForJson to null on any JSON error, which routes
					// here to 404.
					if (mapForJson != null) {
						handler.sendEmptyMessage(dataType);
					} else {
						handler.sendEmptyMessage(404);
					}
					break;
				// 请求并解析广告集合数据
				case 1:
					Log.d("TAG", "Constants.TYPE_LIST_JSON" + "-->" + "1");
					String adListResult = du.getForJSON(url);
					Log.d("TAG", adListResult);
					parseListJsonData(adListResult);
					// An empty "Infos" array is treated as a failure, which also keeps getNumber
					// from receiving 0.
					if (listForJson != null && !listForJson.isEmpty()) {
						Log.d("TAG", "--------------");
						handler.sendEmptyMessage(dataType);
					} else {
						handler.sendEmptyMessage(404);
					}
					break;
				// 如果正确接收到网络端返回的位图
				case 2:
					// The field is assigned before the message is posted, so handler cases 2 and 3
					// and the animation end see the bitmap.
					bitmapForAdImage = du.getForBitmapAndSave(url, activity);
					if (bitmapForAdImage != null) {
						handler.sendEmptyMessage(dataType);
					} else {
						handler.sendEmptyMessage(404);
					}
					break;
				// 如果正确接收到网络端返回的位图
				case 3:
					bitmapForAdImage = du.getForBitmapAndSave(url, activity);
					if (bitmapForAdImage != null) {
						handler.sendEmptyMessage(dataType); // 展示单条广告界面
					} else {
						handler.sendEmptyMessage(404);
					}
					break;
				// Loads the close-button icon; case 4 in the handler adds the button only after
				// this succeeds.
				case 4:
					bitmapForDefaultCancle = du.getForBitmapAndSave(url,
							activity);
					if (bitmapForDefaultCancle != null) {
						handler.sendEmptyMessage(dataType);
					} else {
						handler.sendEmptyMessage(404);
					}
					break;
				case 6:
					du.adShowStatistics(url);
					break;
				case 7:
					du.adClickStatistics(url);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 解析数组JSON数据
	 * @param result 广告集合的JSON数据
	 */
	private void parseListJsonData(String result) {
		try {

			JSONObject job = new JSONObject(result);
			listForJson = new ArrayList<HashMap<String, Object>>();
			// A missing "Infos" key or a missing ID, IMG or LINK in any element throws, which
			// discards the whole list.
			JSONArray jar = job.getJSONArray("Infos");
			for (int i = 0; i < jar.length(); i++) {
				JSONObject joba = jar.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Values are stored as raw JSON objects; the handler turns them into text with
				// toString().
				map.put("ID", joba.get("ID"));
				map.put("IMG", joba.get("IMG"));
				map.put("LINK", joba.get("LINK"));
				listForJson.add(map);
			}
		} catch (JSONException e) {
			// A null list makes getData report 404.
			listForJson = null;

		}
	}
	
	/**
	 * 解析单个JSON数据
	 * @param result 单个广告的JSON数据
	 */
	private void parseOneJsonData(String result) {
		try {
			JSONObject job = new JSONObject(result);
			mapForJson = new HashMap<String, Object>();
			// The single-ad response holds one object under "Info" rather than an array.
			JSONObject joba = job.getJSONObject("Info");
			// getInt and getString throw JSONException on a missing key or unconvertible value, so
			// a partial map is never kept.
			mapForJson.put("ID", joba.getInt("ID"));
			mapForJson.put("IMG", joba.getString("IMG"));
			mapForJson.put("LINK", joba.getString("LINK"));
		} catch (JSONException e) {
			// A null map makes getData report 404 instead of reaching handler case 0.
			mapForJson = null;

		}
	}

}
