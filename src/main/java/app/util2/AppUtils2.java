/*
 * Static helpers for an Android app. They query running services and processes, memory, screen
 * size and package info, open system screens (home, camera, gallery, browser, SMS, app settings,
 * app markets), build a device identifier and end the process. Most methods take a Context per
 * call, catch their own exceptions and return a fallback ("", 0, null or false). The only mutable
 * static state is lastExitClickTime, used by handleBackExit to spot a double back press, and the
 * dialog fields that showSetupDialog reuses. getUniqueId goes through getDeviceId and falls back
 * to a digest of build info. getChannelName reads APK entry names before manifest meta-data.
 */
package app.util2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.Toast;

import com.base.base_app.BaseApplication;
import com.libs.baselibs.R;

import app.avatar.FileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Android的应用程序相关常用工具类
 */
public final class AppUtils2 {

	/**
	 * Starting at 0 makes the first back press show the exit hint, because the current time minus
	 * 0 exceeds the resource threshold.
	 */
	private static long lastExitClickTime = 0;//上次按下退出键的毫秒数
	/*权限设置提示对话框*/
	private static AlertDialog.Builder setupDialogBuilder;
	/**
	 * Both button listeners in showSetupDialog dismiss the dialog through this field as well as
	 * through their own argument.
	 */
	private static AlertDialog setupDialog;

	/**
	 * 判断指定的服务(Service)是否正在运行
	 *
	 * @param ctx
	 * @return boolean
	 */
	public static boolean isServiceRunning(Context ctx, String serviceName) {
		boolean isRunning = false;
		try {
			ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
			// Integer.MAX_VALUE asks for every entry. From Android 8.0 this call returns only the
			// caller's own services, so other apps' services are not seen there.
			List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
			// There is no break, so the loop scans the whole list, but the result is the same:
			// true if any entry's class name matches exactly.
			for (ActivityManager.RunningServiceInfo rsi : serviceList) {
				if (serviceName.equals(rsi.service.getClassName()))
					isRunning = true;
			}
		} catch (Exception e) {
			Log.e("-----AppUtils>>>", e.getMessage());
		}
		return isRunning;
	}

	/**
	 * 设置应用程序运行在后台
	 *
	 * @param ctx
	 */
	public static void goToHome(Context ctx) {
		// This only brings the launcher to the front. The app's tasks and process stay alive.
		Intent home = new Intent();
		home.setAction(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		ctx.startActivity(home);
	}

	/**
	 * 用于处理点击返回键的事件
	 *
	 * @param keyCode
	 * @param event
	 * @param ctx
	 * @return boolean
	 */
	public static boolean handleBackExit(int keyCode, KeyEvent event, Activity ctx) {
		// Only a back key-down is handled and consumed (true); every other key or action returns
		// false. Example with a threshold of 2000 ms: a press at t=10000 shows the toast and
		// records 10000. A second press at 11500 gives 1500 ≤ 2000, so exitApp runs. A press at
		// 12500 instead gives 2500 > 2000, so the toast shows again and the timer resets.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			long clickTime = System.currentTimeMillis();
			if (clickTime - lastExitClickTime > ctx.getResources().getInteger(R.integer.common_exit_app_time)) {
				Toast.makeText(ctx.getApplicationContext(), ctx.getString(R.string.common_exit_app), Toast.LENGTH_SHORT).show();
				lastExitClickTime = clickTime;
			} else {
				try {
					exitApp(ctx, true);
				} catch (Exception e) {
					Log.e("-----AppUtils>>>", e.getMessage());
				}
			}
			return true;
		}
		return false;
	}

	public static void openAppMarket(Context ctx) {//跳转应用市场
		try {
			Intent appIntent;
			if (DeviceUtils.isHuawei() || DeviceUtils.isHonor()) {//如果是华为或者荣耀
				appIntent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
				appIntent.setPackage("com.huawei.appmarket");
				appIntent.putExtra("APP_PACKAGENAME", getAppPackageName(ctx));
			} else {//如果不是，就使用下面的方式跳转
				Uri marketUri = Uri.parse("market://details?id=" + getAppPackageName(ctx));
				appIntent = new Intent(Intent.ACTION_VIEW, marketUri);
				// NEW_TASK lets a non-Activity Context start the market screen; only the generic
				// branch sets it.
				appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// resolveActivity returns null when no installed app handles the intent, so the toast
			// is shown instead of an ActivityNotFoundException.
			if (appIntent.resolveActivity(ctx.getPackageManager()) != null) {//可以接收
				ctx.startActivity(appIntent);
			} else {//没有可以接收的应用市场，给出提示
				Toast.makeText(ctx, "无法跳转应用市场，请检查是否已经安装，感谢您的支持~", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(ctx, "无法跳转应用市场，请检查是否已经安装，感谢您的支持~", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * 激活系统的拍摄程序
	 *
	 * @param ctx
	 * @param tmpFilePath
	 * @param requestCode
	 * @return void
	 */
	public static void captureImage(Activity ctx, String tmpFilePath, int requestCode) {
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera is asked to write its image to tmpFilePath, through the app's FileProvider
		// from Android 7.0. The caller handles the result under requestCode.
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriForFile(ctx, new File(tmpFilePath)));
		ctx.startActivityForResult(captureIntent, requestCode);
	}

	/**
	 * 根据指定的URL调用系统的浏览器
	 *
	 * @param ctx
	 * @param url
	 * @return void
	 */
	public static void openUrl(Activity ctx, String url) {
		// There is no resolve check here, so when nothing handles the URL the exception reaches
		// the caller.
		ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * 从相册中取图片
	 *
	 * @param ctx
	 * @param requestCode
	 * @return void
	 */
	public static void pickImage(Activity ctx, int requestCode) {
		Intent openAlbumIntent = new Intent();
		openAlbumIntent.setType("image/*");
		openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
		ctx.startActivityForResult(openAlbumIntent, requestCode);
	}

	/**
	 * 发送短信
	 *
	 * @param ctx
	 * @param phone
	 * @return void
	 */
	public static void sendSms(Activity ctx, String phone, String sms) {
		try {
			// The number goes in the smsto: URI and the text in the "sms_body" extra. Failures are
			// only logged.
			Uri smsToUri = Uri.parse("smsto:" + phone);
			Intent mIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
			mIntent.putExtra("sms_body", sms);
			ctx.startActivity(mIntent);
		} catch (Exception e) {
			Log.e("-----AppUtils>>>", e.getMessage());
		}
	}

	/**
	 * 安全启动一个服务
	 *
	 * @param ctx
	 * @param activityClass
	 * @return void
	 */
	public static void startServiceSafely(Context ctx, Class<?> activityClass) {
		Intent intent = null;
		try {
			// The service is started only if this Intent was built; a failure here is printed and
			// skipped.
			intent = new Intent(ctx, activityClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (intent != null) {
			ctx.startService(intent);
		}
	}

	/**
	 * 安全的停止一个服务
	 *
	 * @param ctx
	 * @param activityClass
	 * @return boolean 停止服务成功与否
	 */
	public static boolean stopServiceSafely(Context ctx, Class<?> activityClass) {
		Intent intent = null;
		try {
			intent = new Intent(ctx, activityClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This returns false when the Intent could not be built, otherwise stopService's own
		// result.
		return intent == null ? false : ctx.stopService(intent);
	}

	/**
	 * 退出程序
	 *
	 * @param ctx
	 * @param isNormalExit 是否为正常退出，true为是，false为否
	 * @return void
	 */
	public static void exitApp(Context ctx, boolean isNormalExit) {
		// The launcher comes forward first. From API 21 every task of this app is finished and
		// removed from recents before the process is killed. The System.exit status (0 or 1)
		// follows isNormalExit.
		goToHome(ctx);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			for (ActivityManager.AppTask appTask : ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getAppTasks())
				appTask.finishAndRemoveTask();
			android.os.Process.killProcess(android.os.Process.myPid());
			try {
				if (isNormalExit) {
					System.exit(0);
				} else {
					System.exit(1);
				}
			} catch (Exception e) {
				Log.e("-----AppUtils>>>", e.getMessage());
			}
		} else
			killProcessAndExit(isNormalExit);
	}

	/**
	 * Here System.exit is tried only if killProcess throws.
	 */
	public static void killProcessAndExit(boolean isNormalExit) {
		try {
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
			try {
				if (isNormalExit) {
					System.exit(0);
				} else {
					System.exit(1);
				}
			} catch (Exception ex) {
				Log.e("-----AppUtils>>>", e.getMessage());
			}
		}
	}

	/**
	 * 去设置里开启应用
	 *
	 * @param ctx
	 */
	public static void openAppSettings(Context ctx) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The "package" scheme URI points the settings screen at this app's details page.
		intent.setData(Uri.fromParts("package", ctx.getPackageName(), null));
		ctx.startActivity(intent);
	}

	/**
	 * 获取唯一标识码
	 *
	 * @param onlyNumberId 唯一标识(如果有的话)
	 * @param ctx
	 * @return String
	 */
	public static String getDeviceUniqueId(Context ctx, String onlyNumberId) {
		// The empty suffix makes getUniqueId use its default suffix.
		return getUniqueId(ctx, onlyNumberId, "");
	}

	/**
	 * 清理后台进程与服务
	 *
	 * @param ctx
	 */
	public static int killBackgroundProcesses(Context ctx) {
		// cnt counts every kill call that returned without throwing, not processes confirmed dead.
		// A process listing two packages adds 2 in the second loop.
		int cnt = 0;
		getAvailableMemory(ctx);
		ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 100 services are returned. Entries with this app's own pid are skipped below.
		List<ActivityManager.RunningServiceInfo> serviceList = mActivityManager.getRunningServices(100);
		if (serviceList != null) {
			// 以下为了防止应用误杀结束自己
			for (ActivityManager.RunningServiceInfo service : serviceList) {
				if (service.pid == android.os.Process.myPid())
					continue;
				try {
					android.os.Process.killProcess(service.pid);
					cnt++;
				} catch (Exception e) {
					e.getStackTrace();
				}
			}
		}
		List<ActivityManager.RunningAppProcessInfo> processList = mActivityManager.getRunningAppProcesses();
		if (processList != null) {
			for (ActivityManager.RunningAppProcessInfo process : processList) {
				// A larger importance number means a less important process, so only processes
				// ranked below VISIBLE (for example cached ones) are targeted.
				if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
					String[] pkgList = process.pkgList;
					for (String pkgName : pkgList)
						try {
							mActivityManager.killBackgroundProcesses(pkgName);
							cnt++;
						} catch (Exception e) {
							e.getStackTrace();
						}
				}
			}
		}
		return cnt;
	}

	/**
	 * Lookup order: the APK entry tagged "JCAppChannelTag", then meta-data under
	 * channelMetaDateName, then meta-data "JCAppChannelTag". A null ctx gives null; no match gives
	 * "".
	 */
	public static String getChannelName(Context ctx, String channelMetaDateName) {//获取渠道信息
		if (ctx == null) {
			return null;
		}
		String channelName = readChannelFromApk(ctx, "JCAppChannelTag");
		try {
			PackageManager packageManager = ctx.getPackageManager();
			if (packageManager != null) {
				//注意此处为ApplicationInfo 而不是 ActivityInfo
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						if (TextUtils.isEmpty(channelName)) {
							channelName = applicationInfo.metaData.getString(channelMetaDateName);
						}
						if (TextUtils.isEmpty(channelName)) {//增加一层 保底取值
							channelName = applicationInfo.metaData.getString("JCAppChannelTag");
						}

					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e("-----AppUtils>>>", e.getMessage());
		}
		return TextUtils.isEmpty(channelName) ? "" : channelName;
	}

	/**
	 * The APK zip is scanned for the first entry name containing both "META-INF" and key, and the
	 * text after its first underscore is returned. Example: "META-INF/JCAppChannelTag_store_a"
	 * splits into 3 parts. The first part is 24 characters, so substring(25) returns "store_a",
	 * keeping any later underscores.
	 */
	public static String readChannelFromApk(Context context, String key) {//比较耗时
		String channel = "";
		ZipFile zipfile = null;
		String sourceDir = context.getApplicationInfo().sourceDir;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.contains("META-INF") && entryName.contains(key)) {
					channel = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		String[] splits = channel.split("_");
		// No match leaves channel as "", which splits to one element. A name like
		// "META-INF/JCAppChannelTag_" also gives one element, because split drops trailing empty
		// strings. Both cases return "".
		if (splits == null || splits.length < 2) {
			return "";
		}
		return channel.substring(splits[0].length() + 1);
	}

	public static String getAppName(Context ctx) {//获取指定标签 读取AndroidManifest.xml的应用名称
		try {
			PackageManager packageManager = ctx.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
			// The label is resolved as a string resource id from the manifest. A missing package
			// gives null.
			int labelRes = packageInfo.applicationInfo.labelRes;
			return ctx.getResources().getString(labelRes);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e("-----AppUtils>>>", e.getMessage());
		}
		return null;
	}

	public static String getAppPackageName(Context ctx) {//获取应用的包名
		// The process name comes first; after it, getPackageName and then
		// applicationInfo.packageName are used. Empty results fall through, and "" is returned if
		// all three are empty.
		String pkname = ctx.getApplicationInfo().processName;
		try {
			if (pkname == null || "".equals(pkname)) {
				pkname = ctx.getApplicationContext().getPackageName();
			}
			if (pkname == null || "".equals(pkname)) {
				pkname = ctx.getApplicationContext().getApplicationInfo().packageName;
			}
		} catch (Exception ignored) {
		}
		return pkname == null || "".equals(pkname) ? "" : pkname;
	}

	public static String getManufacturer() {//获取厂商
		return Build.MANUFACTURER;
	}

	public static String getBaiduChannel(Context ctx) {//百度手机助手的
		return getChannelName(ctx, "BaiduMobAd_CHANNEL");
	}

	@SuppressLint("MissingPermission")
	public static String getDeviceId(Context ctx) throws Exception {//获取设备的唯一标识
		String deviceId = "";
		try {
			// ANDROID_ID is preferred. The telephony device id is read only when ANDROID_ID is
			// empty.
			deviceId = Settings.Secure.getString(ctx.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);//Android id
			if (TextUtils.isEmpty(deviceId)) {
				// 未获得权限时返回""
				TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);//IMEI IMSI ,权限 READ_PHONE_STATE
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// Both SDK branches require READ_PHONE_STATE. Without it the method returns ""
					// at once.
					if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
						return "";
					} else {
						deviceId = tm.getDeviceId();
					}
				} else {
					if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
						return "";
					} else {
						deviceId = tm.getDeviceId();
					}
				}
			}
		} catch (Exception e) {
			Log.e("-----AppUtils>>>", e.getMessage());
		}
		return !TextUtils.isEmpty(deviceId) ? deviceId : "";
	}

	/**
	 * 通过一系列方式获取唯一的UniqueId
	 *
	 * @param onlyNumberId
	 * @param ctx
	 * @return String
	 */
	public static String getUniqueId(Context ctx, String onlyNumberId, String deviceLately) {
		// Both inputs are trimmed; an empty suffix becomes "JCPX_Android_APP". If getDeviceId
		// returns "", the id is the digest of onlyNumberId + suffix + BRAND + MODEL. Example: " 42
		// " with no suffix, brand "Brand" and model "M1" gives
		// digest("42JCPX_Android_APPBrandM1"). Devices with the same brand, model and inputs
		// therefore get the same id.
		String id = "";
		try {
			if (TextUtils.isEmpty(deviceLately)) {
				deviceLately = "JCPX_Android_APP";
			} else {
				deviceLately = deviceLately.trim();
			}
			if (TextUtils.isEmpty(onlyNumberId)) {
				onlyNumberId = "";
			} else {
				onlyNumberId = onlyNumberId.trim();
			}
			id = getDeviceId(ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(id)) {
			onlyNumberId += deviceLately + Build.BRAND + Build.MODEL;
			id = DigestUtil.digest(onlyNumberId);
		}
		return id;
	}

	/**
	 * 获取可用的内存
	 */
	public static int getAvailableMemory(Context ctx) {
		try {
			ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			//返回当前系统的可用内存
			return (int) (mi.availMem / (1024 * 1024));
		} catch (Exception e) {
			Log.e("-----AppUtils>>>", e.getMessage());
		}
		return 0;
	}

	public static long getMaxMemory() {
		// The VM heap limit is returned in KB. Example: 268435456 bytes gives 262144.
		return Runtime.getRuntime().maxMemory() / 1024;
	}

	public static String getModel(Context ctx) {//获取手机型号
		return Build.MODEL;
	}

	/**
	 * 得到手机imei
	 */
	public static String getImei(int slot, Context ctx) {
		// Without READ_PHONE_STATE the result is "". From API 26 a positive slot reads that slot
		// and 0 or below uses the default slot. Below API 26 the method returns "".
		String imei = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);//IMEI IMSI ,权限 READ_PHONE_STATE
			// In android 6.0 you need to give a run-time permission for reading imsi

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					return "";
				}
			} else {
				if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					return "";
				}
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0以上
				if (slot > 0) {
					return telephonyManager.getImei(slot);
				} else {
					return telephonyManager.getImei();
				}
			}
		} catch (Exception e) {
			Log.e("-----AppUtils>>>", e.getMessage());
		}

		return !TextUtils.isEmpty(imei) ? imei : "";
	}

	/**
	 * Same flow as getImei, but it reads the MEID, and below API 26 it likewise returns "".
	 */
	public static String getMeid(int slot, Context ctx) {
		String imei = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);//IMEI IMSI ,权限 READ_PHONE_STATE
			// In android 6.0 you need to give a run-time permission for reading imsi

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					return "";
				}
			} else {
				if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					return "";
				}
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0以上
				if (slot > 0) {
					return telephonyManager.getMeid(slot);
				} else {
					return telephonyManager.getMeid();
				}
			}
		} catch (Exception e) {
			Log.e("-----AppUtils>>>", e.getMessage());
		}

		return !TextUtils.isEmpty(imei) ? imei : "";
	}

	/**
	 * 当前进程名字
	 */
	public static String getCurrentProcessName(Context ctx) {
		try {
			// 取得当前进程ID
			int pid = android.os.Process.myPid();
			// 取得activity管理
			ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
			// 取得运行的APPs
			List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
			if (runningAppProcesses == null) {
				return null;
			}
			// The first running process whose pid matches this one gives the name. A null list or
			// no match returns null.
			for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
				if (appProcess.pid == pid && appProcess.processName != null) {
					return appProcess.processName;
				}
			}
		} catch (Exception e) {
			Log.e("-----AppUtils>>>", e.getMessage());
		}
		return null;
	}

	/**
	 * 获取屏幕大小
	 *
	 * @param ctx
	 * @return int[]{width,height}
	 */
	public static int[] getScreenSize(Activity ctx) {
		// The result starts as {0, 0} and keeps that if the outer block fails. A failed reflection
		// call leaves the values from the step before.
		int[] size = new int[2];
		int screenWidth = 0, screenHeight = 0;
		try {
			Display display = ctx.getWindowManager().getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			screenWidth = metrics.widthPixels;//屏幕宽（px）
			screenHeight = metrics.heightPixels;
			// On API 14–16 the hidden raw getters are used.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {//4.0-4.2
				try {
					Method mRawWidth = Display.class.getMethod("getRawWidth");
					Method mRawHeight = Display.class.getMethod("getRawHeight");
					screenWidth = (Integer) mRawWidth.invoke(display);
					screenHeight = (Integer) mRawHeight.invoke(display);
				} catch (Exception ignored) {
				}
			}
			// From API 17 getRealSize gives the full physical size, including areas taken by
			// system bars.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {//4.2以上是真实设备大小
				try {
					Point realSize = new Point();
					Method mgetRealSize = Display.class.getMethod("getRealSize", Point.class);
					mgetRealSize.invoke(display, realSize);
					screenWidth = realSize.x;
					screenHeight = realSize.y;
				} catch (Exception ignored) {
				}
			}
			size[0] = screenWidth;
			size[1] = screenHeight;
		} catch (Exception e) {
			Log.e("-----AppUtils>>>", e.getMessage());
		}
		return size;
	}

	/**
	 * 获取当前应用版本号
	 * 例如:1
	 *
	 * @param ctx
	 * @return int
	 */
	public static int getVersionCode(Context ctx) {
		return getPackageVersionCode(ctx, ctx.getPackageName());
	}

	/**
	 * 获取应用版本号
	 *
	 * @param ctx
	 * @param packagename
	 * @return int
	 */
	public static int getPackageVersionCode(Context ctx, String packagename) {
		// A package that is not installed gives 0.
		PackageInfo packageInfo;
		try {
			packageInfo = ctx.getPackageManager().getPackageInfo(packagename, 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("-----AppUtils>>>", e.getMessage());
		}
		return 0;
	}

	/**
	 * 获取当前应用版本号
	 * 例如:1.0.0
	 *
	 * @param ctx
	 * @return String
	 */
	public static String getVersionName(Context ctx) {
		// A lookup failure leaves "".
		String version = "";
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = ctx.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("-----AppUtils>>>", e.getMessage());
		}
		return version;
	}

	/**
	 * 展示权限配置对话框
	 *
	 * @param context
	 */
	public static void showSetupDialog(final Activity context) {
		// Stored statically, bound to the Activity that built it. Later calls from the same
		// Activity reuse that dialog; another Activity gets a new one.
		if (setupDialogBuilder == null || setupDialog == null || setupDialog.getOwnerActivity() != context) {
			DebugLogger.info("-------dialog:", "======");
			setupDialogBuilder = new AlertDialog.Builder(context);
			setupDialogBuilder.setTitle(R.string.DIALOG_SET_UP_TITLE);
			setupDialogBuilder.setMessage(R.string.DIALOG_SET_UP_CONTENT);
			// Not cancelable, so only the two buttons close it; back presses and outside touches
			// do not.
			setupDialogBuilder.setCancelable(false);
			// The positive button closes the dialog and opens this app's details settings screen.
			setupDialogBuilder.setPositiveButton(R.string.DIALOG_SET_UP_GO, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					setupDialog.dismiss();
					//跳转到应用详情设置
					Intent localIntent = new Intent();
					localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
					localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
					// The result reaches the owning Activity's onActivityResult with request code
					// 1050.
					context.startActivityForResult(localIntent, 1050);
				}
			});
			setupDialogBuilder.setNegativeButton(R.string.DIALOG_SET_UP_CANCEL, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					setupDialog.dismiss();
				}
			});
			setupDialog = setupDialogBuilder.create();
			// The owner is recorded so the check at the top of the next call can tell whether the
			// cached dialog belongs to this Activity.
			setupDialog.setOwnerActivity(context);
		}
		// Repeated calls while the dialog is visible do not show it again.
		if (!setupDialog.isShowing()) {
			setupDialog.show();
		}
	}

	public static boolean isMainProcess(Context ctx) {
		//利用进程名，来做判断
		try {
			// The process name for this pid is compared with the package name. A null name counts
			// as the main process; an exception counts as not main.
			String processName = ResourceUtils.readProcessName(android.os.Process.myPid());
			String packageName = ctx.getPackageName();
			if (processName != null) {
				if (processName.equals(packageName)) {
					return true;
				} else {
					return false;
				}
			} else {
				return true;
			}
		} catch (Exception e) {
			Log.e("-----AppUtils>>>", e.getMessage());
		}
		return false;
	}

	/**
	 * 修改 对应的AndroidManifest Application Meta-data 项
	 */
	public void setMetaData(Context ctx, String key, String value) {
		//参数不合法,不修改
		if (ctx == null) {
			return;
		}
		if (TextUtils.isEmpty(key)) {
			return;
		}
		// A null value is rejected, while an empty string is written.
		if (value == null) {
			return;
		}
		// This is an instance method, so callers need an AppUtils2 object, unlike every other
		// method here.
		try {
			PackageManager packageManager = ctx.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					// The key is written only if the manifest meta-data bundle exists.
					if (applicationInfo.metaData != null) {
						applicationInfo.metaData.putString(key, value);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e("-----AppUtils>>>", e.getMessage());
		}
	}

	/**
	 * These package names are passed to isAppInstalled; ALIPAY_PACKAGE is the one used by
	 * isAlipayInstalled.
	 */
	public static final String WECHAT_PACKAGE = "com.tencent.mm";
	public static final String QQ_PACKAGE = "com.tencent.mobileqq";
	public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

	/**
	 * 判断指定包名的应用是否已安装
	 */
	public static boolean isAppInstalled(Context ctx, String packageName) {
		// A null ctx or an empty name gives false. From API 30 other apps are visible only with a
		// manifest queries entry or permission; otherwise NameNotFoundException makes this false.
		if (ctx == null || TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			return ctx.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 用应用级 Context 判断指定包名的应用是否已安装
	 */
	public static boolean checkInstalled(String packageName) {
		// This uses the application instance from BaseApplication, so callers need no Context.
		return isAppInstalled(BaseApplication.getInstance(), packageName);
	}

	public static boolean isAlipayInstalled(Context ctx) {
		return isAppInstalled(ctx, ALIPAY_PACKAGE);
	}

	/**
	 * 打开应用市场中指定包名的应用详情页，没有可以接收的应用市场时返回false
	 */
	public static boolean downloadApp(Context ctx, String packageName) {
		try {
			// Same as the generic branch of openAppMarket, but for any package. It returns true
			// only when an activity was started.
			Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
			appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (appIntent.resolveActivity(ctx.getPackageManager()) != null) {
				ctx.startActivity(appIntent);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
