/*
 * Frame layout that inflates its own splash layout and, on request, builds a splash-library
 * SplashView inside that layout's container, using the ad IDs from Constant. Both constructors run
 * init, so splashContainer exists before showSplash is called.
 */
package com.dorvalia.battery.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.ido.news.splashlibrary.callback.SplashCallBack;
import com.ido.news.splashlibrary.view.SplashView;
import com.ido.news.splashlibrary.view.SplashViewBuilder;
import com.dorvalia.battery.Constant;
import com.dorvalia.battery.R;

public class ViewSplash extends FrameLayout {
    private Context context;

    private SplashView idoSplash;
    private FrameLayout splashContainer;

    public ViewSplash(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ViewSplash(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init(){
        // attachToRoot is true, so the inflated children join this layout and the lookup searches
        // them.
        View view = LayoutInflater.from(context).inflate(R.layout.view_splash, this, true);
        splashContainer = view.findViewById(R.id.splash_container);
    }

    public void showSplash(SplashCallBack callback){
        // The cast needs the view's context to be a FragmentActivity; otherwise it throws
        // ClassCastException. Each call builds a new SplashView and replaces idoSplash.
        idoSplash = new SplashViewBuilder((FragmentActivity) context)
                .setViewGroup(splashContainer)
                .setTxNativePosID(Constant.GDT_SPLASH_ID)
                .setTtAppId(Constant.TT_APP_ID)
                .setTtNativePosID(Constant.TT_SPLASH_ID)
                .setIsFullShow(false)
                .setCallBack(callback)
                .creat();
        idoSplash.show();
    }
}
