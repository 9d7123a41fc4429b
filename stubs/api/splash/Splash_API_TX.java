/*
 * Stand-in for the Tencent GDT splash ad SDK, which can't be had here: it loads no ad and reports
 * a failure through the listener, so the splash order goes on to the next channel.
 */
package api.splash;

import android.view.ViewGroup;

public class Splash_API_TX {

    private static final Splash_API_TX instance = new Splash_API_TX();

    public interface TXSplashListener {
        void onDismissed();

        void onFailed(String code, String msg);

        void onClick();

        void onPresent();

        void onLoaded();
    }

    public static Splash_API_TX getInstance() {
        return instance;
    }

    public void loadSplashTx(ViewGroup container, String posId, TXSplashListener listener) {
        listener.onFailed("-1", "no ad: stand-in SDK");
    }
}
