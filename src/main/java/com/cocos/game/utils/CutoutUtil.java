/*
 * Works out whether the display has a cutout (notch) for an activity. init first asks the platform
 * for cutout rectangles through gainCutoutRect, and only when that gives null does it fall back to
 * allowDisplayToCutout, which chains manufacturer-specific probes. Each probe returns false at
 * once when Build.MANUFACTURER does not match, ignoring case. The reflective probes turn any
 * lookup or invoke failure into false. Results are only logged, nothing is stored, and
 * leftBoundWhenCrossCutout with viewInCutout measure how a view overlaps a cutout touching the
 * left edge.
 */
package com.cocos.game.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class CutoutUtil {

	public static void init(Activity activity) {
		Log.d("SdkGameImp","刘海屏适配");
		// A non-null list, even an empty one, means the platform answered, so the manufacturer
		// probes are skipped; null comes back below API P or when the platform reports no
		// DisplayCutout.
		List<Rect> rects = gainCutoutRect(activity);
		if (rects == null) {
			Log.d("SdkGameImp","have cutout: " + allowDisplayToCutout(activity));
		}
	}

	/**
	 * 是否允许内容显示到刘海区域
	 *
	 * @return
	 */
	public static boolean allowDisplayToCutout(Activity context) {
		// Short-circuits on the first true. Each probe guards on a different manufacturer string,
		// so at most one of them gets past its guard on a given device.
		return hasCutout_Huawei(context) ||
				hasCutout_OPPO(context) ||
				hasCutout_VIVO(context) ||
				hasCutout_XIAOMI(context);
	}

	// 华为刘海屏判断（AndroidP以下不支持），原生Android P以上使用DisplayCutout.
	private static boolean hasCutout_Huawei(Context context) {
		boolean hasCutout = false;
		if (!Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
			return false;
		}
		ClassLoader classLoader = context.getClassLoader();
		try {
			// Loaded through the context's class loader; on builds without this class the
			// ClassNotFoundException lands in the catch and the answer is false.
			Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			if (HwNotchSizeUtil != null) {
				Method hasNotchInScreen = HwNotchSizeUtil.getMethod("hasNotchInScreen");
				// The method is static, so reflection ignores the Class object passed as receiver;
				// the cast unboxes the returned Boolean.
				hasCutout = (boolean) hasNotchInScreen.invoke(HwNotchSizeUtil);
			}
		} catch (ClassNotFoundException e) {
			hasCutout = false;
		} catch (NoSuchMethodException e) {
			hasCutout = false;
		} catch (IllegalAccessException e) {
			hasCutout = false;
		} catch (InvocationTargetException e) {
			hasCutout = false;
		}
		return hasCutout;
	}

	// OPPO刘海屏判断（AndroidP以下无法判断），原生Android P以上使用DisplayCutout.
	private static boolean hasCutout_OPPO(Context context) {
		if (!Build.MANUFACTURER.equalsIgnoreCase("OPPO")) {
			return false;
		}
		// No reflection here: whether this system feature string is present decides the answer
		// alone.
		return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}

	// Vivo刘海屏判断（AndroidP以下不支持），原生Android P以上使用DisplayCutout.
	private static boolean hasCutout_VIVO(Context context) {
		boolean hasCutout = false;
		if (!Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
			return false;
		}
		ClassLoader classLoader = context.getClassLoader();
		try {
			Class FtFeature = classLoader.loadClass("android.util.FtFeature");
			if (FtFeature != null) {
				Method isFeatureSupport = FtFeature.getMethod("isFeatureSupport", int.class);
				// Static method called with the int flag shown; its boolean return is taken as the
				// answer unchanged.
				hasCutout = (boolean) isFeatureSupport.invoke(FtFeature, 0x00000020);
			}
		} catch (ClassNotFoundException e) {
			hasCutout = false;
		} catch (NoSuchMethodException e) {
			hasCutout = false;
		} catch (IllegalAccessException e) {
			hasCutout = false;
		} catch (InvocationTargetException e) {
			hasCutout = false;
		}
		return hasCutout;
	}

	// 小米刘海屏判断（AndroidP以下不支持），原生Android P以上使用DisplayCutout.
	private static boolean hasCutout_XIAOMI(Context context) {
		boolean hasCutout = false;
		if (!Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
			return false;
		}
		ClassLoader classLoader = context.getClassLoader();
		try {
			Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
			Method getInt = SystemProperties.getMethod("getInt", String.class, int.class);
			// Reads the property as an int with default 0, so a missing property counts as no
			// cutout; only exactly 1 counts as a cutout.
			int result = (int) getInt.invoke(SystemProperties, "ro.miui.notch", 0);
			if (result == 1) {
				hasCutout = true;
			} else {
				hasCutout = false;
			}
		} catch (ClassNotFoundException e) {
			hasCutout = false;
		} catch (NoSuchMethodException e) {
			hasCutout = false;
		} catch (IllegalAccessException e) {
			hasCutout = false;
		} catch (InvocationTargetException e) {
			hasCutout = false;
		}
		return hasCutout;
	}

	/**
	 * 获取刘海区域大小，左 ,上 ,右 ,下
	 *
	 * @param activity
	 * @return
	 */
	private static List<Rect> gainCutoutRect(Activity activity) {
		List<Rect> result = null;
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		// From API P the decor view's root window insets carry the DisplayCutout; a null cutout
		// leaves result null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			View rootView = activity.getWindow().getDecorView();
			DisplayCutout displayCutout = rootView.getRootWindowInsets().getDisplayCutout();
			if (null != displayCutout) {
				// Each Rect is a cutout bounding box in pixels and is only logged here before the
				// list is returned.
				result = displayCutout.getBoundingRects();
				for (Rect rect : result) {
					Log.d("SdkGameImp","bounding, left: " + rect.left + "; top: " + rect.top + "; right: " + rect.right + "; bottom: " + rect.bottom);
				}
			}
		} else {
			Display display = windowManager.getDefaultDisplay();
			// 官方类，仅 P 以上支持
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				DisplayCutout displayCutout = display.getCutout();
				result = displayCutout.getBoundingRects();
				for (Rect rect : result) {
					Log.d("SdkGameImp","bounding, left: " + rect.left + "; top: " + rect.top + "; right: " + rect.right + "; bottom: " + rect.bottom);
				}
			}
		}
		return result;
	}

	/**
	 * 当调用者横跨两边的刘海屏时需要调整的宽度
	 */
	private static int leftBoundWhenCrossCutout(List<Rect> rects, View cutoutView) {
		// Only rectangles starting at the left edge (left == 0) are considered; the first one the
		// view overlaps gives its right edge, e.g. a cutout spanning x 0..80 returns 80. Returns 0
		// when none overlap.
		for (Rect rect : rects) {
			if (rect.left == 0) {
				if (viewInCutout(rect, cutoutView)) {
					return rect.right;
				}
			}
		}
		return 0;
	}

	// 判断是否越界了
	private static boolean viewInCutout(Rect rect, View cutout) {
		// a: the view's horizontal span contains the cutout's right edge and the two vertical
		// spans touch.
		boolean a = cutout.getLeft() <= rect.right && cutout.getRight() >= rect.right &&
				cutout.getBottom() >= rect.top && cutout.getTop() <= rect.bottom;
		// b: the view's top or bottom edge lies strictly inside the cutout's vertical range.
		boolean b = (cutout.getTop() > rect.top && cutout.getTop() < rect.bottom) ||
				(cutout.getBottom() > rect.top && cutout.getBottom() < rect.bottom);
		// c: the view strictly encloses the cutout vertically. Example: cutout right 80, top 0,
		// bottom 100; view left 0, right 500, top 50, bottom 150 makes a true and b true (50 is
		// inside 0..100), so the result is true.
		boolean c = cutout.getTop() < rect.top && cutout.getBottom() > rect.bottom;
		return a && (b || c);
	}

}
