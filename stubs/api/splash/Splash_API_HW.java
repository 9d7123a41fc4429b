/*
 * Stand-in for the Huawei ads splash SDK, which can't be had here: it loads no ad and reports an
 * error through the listener.
 */
package api.splash;

import android.content.Context;
import android.view.ViewGroup;

public class Splash_API_HW {

    private static final Splash_API_HW instance = new Splash_API_HW();

    public interface HWSplashListener {
        void onError(int code, String message);

        void onShow();

        void onClicked();

        void onLoaded();

        void onTimeOver();
    }

    public static Splash_API_HW getInstance() {
        return instance;
    }

    public void LoadSplash(Context context, String posId, ViewGroup container, int logoBgResId, HWSplashListener listener) {
        listener.onError(-1, "no ad: stand-in SDK");
    }
}
