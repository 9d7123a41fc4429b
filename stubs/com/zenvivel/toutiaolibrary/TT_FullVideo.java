/*
 * Stand-in for the Pangle (CSJ) full-screen video ad loader, which can't be had here: no video is
 * available, so every load reports an error through the listener and show() has nothing to show.
 */
package com.zenvivel.toutiaolibrary;

import android.app.Activity;

import api.fullvideo.FullVideo_API_TT;

public class TT_FullVideo {

    public void LoadTTFullVideo(Activity activity, String codeId, int orientation, FullVideo_API_TT.TTFullVideoListener listener) {
        listener.onError(-1, "no ad: stand-in SDK");
    }

    public void show(Activity activity) {
    }
}
