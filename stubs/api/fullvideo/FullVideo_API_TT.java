/*
 * Stand-in for the Pangle (CSJ) full-screen video ad API, which can't be had here: only the
 * listener type that the app passes to TT_FullVideo.
 */
package api.fullvideo;

public class FullVideo_API_TT {

    public interface TTFullVideoListener {
        void onObShow();

        void onVideoComplete();

        void onObClose();

        void onObVideoBarClick();

        void onFullScreenVideoCachedReady();

        void onSkippedVideo();

        void onError(int code, String msg);
    }
}
