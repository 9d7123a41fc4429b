/*
 * Stand-in for the Pangle (CSJ) multi-ad splash SDK, which can't be had here: it loads no ad and
 * reports an error through the listener.
 */
package api.splash;

import android.app.Activity;
import android.view.ViewGroup;

public class Splash_API_TT_MORE {

    private static final Splash_API_TT_MORE instance = new Splash_API_TT_MORE();

    public interface TTSplashListener {
        void onLoaded();

        void onShow();

        void onError(int code, String message);

        void onClicked();

        void onTimeOver();
    }

    public static Splash_API_TT_MORE getInstance() {
        return instance;
    }

    public void LoadSplash(Activity activity, String posId, ViewGroup container, TTSplashListener listener) {
        listener.onError(-1, "no ad: stand-in SDK");
    }
}
