/*
 * Stand-in for the Pangle (CSJ) splash ad SDK, which can't be had here: it loads no ad and reports
 * an error through the listener, so the splash order goes on to the next channel.
 */
package api.splash;

import android.content.Context;
import android.view.ViewGroup;

public class Splash_API_TT {

    private static final Splash_API_TT instance = new Splash_API_TT();

    public interface TTSplashListener {
        void onLoaded();

        void onShow();

        void onError(int code, String message);

        void onClicked();

        void onTimeOver();
    }

    public static Splash_API_TT getInstance() {
        return instance;
    }

    public void LoadSplash(Context context, String posId, ViewGroup container, int[] clickEyePosition, TTSplashListener listener) {
        listener.onError(-1, "no ad: stand-in SDK");
    }
}
