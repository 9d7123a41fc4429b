/*
 * Stand-in for the Kuaishou splash ad SDK, which can't be had here: it loads no ad and reports a
 * failure through the listener.
 */
package api.splash;

import android.view.ViewGroup;

public class Splash_API_KS {

    private static final Splash_API_KS instance = new Splash_API_KS();

    public interface KSSplashListener {
        void onDownloadTipsDismiss();

        void onLoaded();

        void onDownloadTipsCancel();

        void onFailed(int code, String msg);

        void onDownloadTipsShow();

        void onClick();

        void onPresent();

        void onSkipped();

        void onDismissed();
    }

    public static Splash_API_KS getInstance() {
        return instance;
    }

    public void loadSplashKS(ViewGroup container, String posId, KSSplashListener listener) {
        listener.onFailed(-1, "no ad: stand-in SDK");
    }
}
