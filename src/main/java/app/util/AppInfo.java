package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.zh.carbyticket.ui.MyApplication;

import java.util.Locale;

public class AppInfo {
	/**
	 * Locale lowercases the language and uppercases the country, so this is language "xz" with
	 * country "XZ". setLanguage applies it for the "xz" option.
	 */
	public static final Locale customLocale = new Locale("XZ", "xz", "");

	/** The client IP sent in each request head and as the payment customerIp. */
	public static String ip;


	/**
	 * 功能描述：获取ApplicationInfo
	 * @param context  the context
	 * @param packagename  the packagename
	 * @return applicationInfo2
	 */
	public static ApplicationInfo getApplicationInfo2(Context context,String packagename) {
		// A blank name returns null without asking PackageManager. An unknown package also yields
		// null.
		if(StringUtils.isBlank(packagename)) {
			return null;
		}
		try {
			return context.getPackageManager().getApplicationInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 功能描述：获取PackageInfo
	 * @param context  the context
	 * @return packageInfo2
	 */
	private static PackageInfo getPackageInfo2(Context context) {
		PackageInfo packInfo;
		try {
			// Any failure is printed and turns into null.
			packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			return packInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 功能描述：获取app 版本号
	 * @param context  the context
	 * @return version code
	 */
	public static int getVersionCode(Context context) {
		PackageInfo packInfo = getPackageInfo2(context);
		return packInfo.versionCode;

	}

	/**
	 * 功能描述：获取版本名
	 * @param context  the context
	 * @return version name
	 */
	public static String getVersionName(Context context) {
		PackageInfo packInfo = getPackageInfo2(context);
		return packInfo.versionName;
	}

	/**
	 * 功能描述：当前应用包是否安装
	 * @param packageName  the package name
	 * @return boolean
	 */
	public static boolean isAppInstalled(String packageName) {
		// Installed means the lookup returned without NameNotFoundException.
		PackageInfo packInfo = null;
		try {
			packInfo = MyApplication.getInstance().getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packInfo != null;
	}

	/**
	 * 功能描述：设置 app 语言
	 * @param context     the context
	 * @param language the ui language
	 */
	public static void setLanguage(Context context, String language) {
		Resources resources = context.getResources();// 获得res资源对象
		Configuration config = resources.getConfiguration();// 获得设置对象
		DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
		// language must not be null, because a switch on a null String throws
		// NullPointerException. Any unlisted code falls back to the device default locale.
		switch (language) {
			case "zh":
				config.locale = Locale.SIMPLIFIED_CHINESE;
				break;
			case "en":
				config.locale = Locale.ENGLISH;
				break;
			// "xt" resolves to English only when the current locale is already English, and to
			// simplified Chinese otherwise. The nested call saves that code, then this call saves
			// "xt" over it.
			case "xt":
				if (context.getResources().getConfiguration().locale.getLanguage().equals("en")) {
					setLanguage(context, "en");
				} else {
					setLanguage(context, "zh");
				}
				break;
			case "xz":
				// The custom locale is applied only on API 23 and later or on OPPO-branded
				// devices. Other devices get simplified Chinese.
				if (Build.VERSION.SDK_INT >= 23 || Build.BRAND.equals("OPPO")) {
					config.locale = customLocale;
				} else {
					config.locale = Locale.SIMPLIFIED_CHINESE;
				}
				break;
			default://跟随系统语言
				config.locale = Locale.getDefault();
				break;
		}
		resources.updateConfiguration(config, dm);
		SharedPrefsUtils.putString(context, "language", language);
	}

}
