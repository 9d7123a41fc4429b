package com.dorvalia.battery.view.activity.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvalia.battery.Constant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base screen: sets the layout from setLayout, runs init, and registers the screen on EventBus when
 * it has @Subscribe handlers.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int setLayout();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayout());
        init();
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // 没有 @Subscribe 方法的页面不接收事件
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void redirectTo(Class<?> cls) {
        redirectTo(cls, false, null);
    }

    /**
     * The bundle travels under Constant.IntentKeys.BUNDLE; isFinish closes this screen after.
     */
    protected void redirectTo(Class<?> cls, boolean isFinish, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtra(Constant.IntentKeys.BUNDLE, bundle);
        }
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    protected void back() {
        finish();
    }
}
