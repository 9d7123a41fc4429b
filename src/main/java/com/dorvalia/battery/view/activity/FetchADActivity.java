/*
 * Shows one full-screen video ad and then closes itself. onCreate asks TT_FullVideo to load the ad
 * with this activity as host. The cached-ready callback shows the ad, and a close or an error
 * finishes the screen. The other callbacks are left empty.
 */
package com.dorvalia.battery.view.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import api.fullvideo.FullVideo_API_TT;

import com.dorvalia.battery.util.ADVConstant;
import com.zenvivel.toutiaolibrary.TT_FullVideo;

/**
 * Hot-start ad page: opened by ProcessLifecycleObserver, it loads the full-screen video and closes
 * when the ad closes or fails.
 */
public class FetchADActivity extends AppCompatActivity {

    /**
     * Kept in a field because the cached-ready callback must call show on the same instance that
     * loaded the ad.
     */
    private TT_FullVideo tt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tt = new TT_FullVideo();
        tt.LoadTTFullVideo(this, ADVConstant.JRTT_FULLVIDEO_INFO_ID, 1, new FullVideo_API_TT.TTFullVideoListener() {
            @Override
            public void onObShow() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onObClose() {
                finish();
            }

            @Override
            public void onObVideoBarClick() {
            }

            @Override
            public void onFullScreenVideoCachedReady() {
                // Showing waits for this callback, so the video plays only after the loader
                // reports it cached.
                tt.show(FetchADActivity.this);
            }

            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("FetchADActivity", code + "-" + msg);
                // The activity sets no layout of its own, so without finish an ad that fails to
                // load would leave an empty screen open.
                finish();
            }
        });
    }
}
