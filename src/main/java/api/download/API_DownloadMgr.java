/*
 * Abstract download manager whose single instance is created by reflection from the class name in
 * clazz and cached behind a soft reference, so a new instance is built once the collector clears
 * it. Subclasses supply the manager intent, the count of unfinished downloads, the start-download
 * overloads and the manager screen. DL_TYPE records where a download was started, and logicDlTYPE
 * derives that tag from caller flags.
 */
package api.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.lang.ref.SoftReference;

public abstract class API_DownloadMgr {
	private static SoftReference<API_DownloadMgr> sf;
	/**
	 * Public and non-final, so it can be changed before the first getInstance call; a later change
	 * only takes effect once the cached instance has been cleared.
	 */
	public static  String clazz = "api.download.DlManager_API";

	public synchronized static API_DownloadMgr getInstance() {

		// Rebuild when nothing is cached yet or the soft reference has been cleared.
		if (sf == null || sf.get() == null) {
			Object obj = null;
			try {
				// Reflection failures are printed and swallowed, leaving obj null; if the loaded
				// class is not an API_DownloadMgr, the cast below throws ClassCastException, which
				// is not caught.
				obj = Class.forName(clazz).newInstance();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			if (obj != null) {
				sf = new SoftReference<API_DownloadMgr>(
						(API_DownloadMgr) obj);

				return (API_DownloadMgr) obj;
			}

		}

		// Reached when an instance is cached or creation failed; returns null if creation failed
		// and nothing usable is cached.
		return sf != null ? sf.get() : null;
	}

	public abstract Intent getDlIntent(Context context);

	public abstract int getDownloadNoFinishCount(Context context);

	public enum DL_TYPE {
		FRAME(0), NOTI_TAB1(1), NOTI_TAB2(2), APP_TAB1(3), APP_TAB2(4), BANNER(
				5), WEBVIEW(6), FOLDER(7), EXIT_GLITTER(8), DLMGR_RE(9), Flash(
				10), H5BOX(11),OTHER(99);
		private int value = 0;

		DL_TYPE(int value) {
			this.value = value;
		}

		/**
		 * Unknown codes such as 12 or -1 map to APP_TAB1, not to OTHER.
		 */
		public static DL_TYPE valueOf(int value) {
			switch (value) {
			case 0:
				return FRAME;
			case 1:
				return NOTI_TAB1;
			case 2:
				return NOTI_TAB2;
			case 3:
				return APP_TAB1;
			case 4:
				return APP_TAB2;
			case 5:
				return BANNER;
			case 6:
				return WEBVIEW;
			case 7:
				return FOLDER;
			case 8:
				return EXIT_GLITTER;
			case 9:
				return DLMGR_RE;
			case 10:
				return Flash;
			case 11:
				return H5BOX;
			case 99:
				return OTHER;
			default:
				return APP_TAB1;
			}
		}

		public int value() {
			return this.value;
		}
	}

	public abstract void addNewDownload(String url, String title, String id,
			String pkg, String icon, boolean show,
			RequestCallBack<File> callBack, Context con);

	public abstract void addNewDownload(String url, String title, String id,
			String pkg, String icon, boolean show,
			RequestCallBack<File> callBack, DL_TYPE type, Context con);

	public abstract void addNewDownload(final String url, final String title,
			final String id, final String pkg, final String icon,
			final boolean show, final RequestCallBack<File> callBack,
			final DL_TYPE type, final Context con, Activity activity);

	public abstract void startDLActivity(Context context);

	/**
	 * Checks run in a fixed order, so BANNER beats FRAME, which beats WEBVIEW; for example
	 * isFrame=true with isBanner=true gives BANNER. Otherwise isTab2 and isNoti choose among
	 * NOTI_TAB2, NOTI_TAB1, APP_TAB2 and APP_TAB1.
	 */
	public static DL_TYPE logicDlTYPE(boolean isFrame, boolean isBanner,
                                      boolean isTab2, boolean isNoti, boolean isWebView) {
		if (isBanner) {
			return DL_TYPE.BANNER;
		}
		if (isFrame) {
		    return DL_TYPE.FRAME;
        }
		if (isWebView) {
			return DL_TYPE.WEBVIEW;
		}
		if (isTab2 && isNoti) {
			return DL_TYPE.NOTI_TAB2;
		}
		if (!isTab2 && isNoti) {
			return DL_TYPE.NOTI_TAB1;
		}
		if (isTab2 && !isNoti) {
			return DL_TYPE.APP_TAB2;
		}
		if (!isTab2 && !isNoti) {
			return DL_TYPE.APP_TAB1;
		}
		return DL_TYPE.APP_TAB1;
	}

}
