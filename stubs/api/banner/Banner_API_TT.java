/*
 * Stand-in for the Pangle (CSJ) banner ad API, which can't be had here: only the listener type that
 * the app's dialogs pass to TT_Banner.
 */
package api.banner;

public class Banner_API_TT {

    public interface TTBannerListener {
        void onRenderSuccess();

        void onRenderFail(String msg, int typeService);

        void onLoad(int typeService);

        void onObShow(int typeService);

        void onObClicked(int typeService);

        void onDislike();

        void onError(int typeService, String msg);
    }
}
