/*
 * Lists the stored history of one notice-sound type and lets the user replay an entry. The caller
 * passes a bundle naming a preference key and a title. The JSON list stored under that key is
 * parsed into the adapter, and an empty label is shown when the list has no entries. Tapping an
 * item opens a menu whose play action goes through a SoundService binder, which is bound in init
 * and unbound in onDestroy.
 */
package com.dorvalia.battery.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvalia.battery.Constant;
import com.dorvalia.battery.R;
import com.dorvalia.battery.bean.NoticeSoundBean;
import com.dorvalia.battery.service.SoundService;
import com.dorvalia.battery.service.SoundServiceConnection;
import com.dorvalia.battery.util.DialogUtil;
import com.dorvalia.battery.view.activity.base.BaseActivity;
import com.dorvalia.battery.view.adapter.AdapterNoticeHistory;
import com.dorvalia.common.util.SharedPreferenceUtil;
import com.dorvalia.common.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityNoticeHistory extends BaseActivity {

    private TextView tvNormalTitle;
    private RecyclerView rvHistory;
    private TextView tvEmpty;
    private TextView tvNotice;
    private AdapterNoticeHistory historyAdapter;
    /**
     * Null until the service connection calls onConnect, which is the only place it is assigned.
     */
    private SoundService.SoundBinder soundBinder;
    private SoundServiceConnection soundServiceConnection;
    /**
     * Replaced as a whole by the parsed list, or by a fresh empty list on failure.
     */
    private List<NoticeSoundBean.DataBean.ListBeanX.ListBean> historyList = new ArrayList<>();


    @Override
    protected void init() {
        tvNormalTitle = findViewById(R.id.tvNormalTitle);
        rvHistory = findViewById(R.id.rvHistory);
        tvEmpty = findViewById(R.id.tvEmpty);
        tvNotice =findViewById(R.id.tvNotice);
        initSound();
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        rvHistory.setAdapter(historyAdapter = new AdapterNoticeHistory(this));
        historyAdapter.setIHistory(new AdapterNoticeHistory.IHistory() {
            @Override
            public void clickItem(int position, NoticeSoundBean.DataBean.ListBeanX.ListBean item) {
                DialogUtil.showNoticeSoundMenu(ActivityNoticeHistory.this, item, new DialogUtil.IDialogNoticeSound() {
                    @Override
                    public void play(NoticeSoundBean.DataBean.ListBeanX.ListBean item) {
                        try {
                            // Plays the item's content through the bound service. An IOException
                            // is only printed, and the menu stays as it is.
                            soundBinder.startSound(item.getContent());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // ActivitySetting.redirect2History builds this bundle. HISTORY_TYPE is a preference key
        // ending in "_history".
        Bundle bundle = getIntent().getBundleExtra(Constant.IntentKeys.BUNDLE);
        if (bundle != null) {
            String historyType = bundle.getString(Constant.IntentKeys.HISTORY_TYPE);
            String historyTypeName = bundle.getString(Constant.IntentKeys.HISTORY_TYPE_NAME);
            tvNormalTitle.setText(historyTypeName);


            // This key holds a JSON array of history entries. An empty string means nothing has
            // been recorded yet.
            String historyJsonTemp = (String) SharedPreferenceUtil.getParam(historyType, "");

            try {
                if (historyJsonTemp != null && !"".equals(historyJsonTemp)) {
                    historyList = new Gson().fromJson(historyJsonTemp, new TypeToken<List<NoticeSoundBean.DataBean.ListBeanX.ListBean>>() {
                    }.getType());
                } else {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Malformed JSON is treated as an empty history instead of failing the screen.
                historyList = new ArrayList<>();
            } finally {
                // This runs on every path, so the adapter always receives the list. Gson returns
                // null for a JSON "null" literal, which counts as an empty history.
                if (historyList == null) {
                    historyList = new ArrayList<>();
                }
                historyAdapter.setDataList(historyList);
                if (historyList.isEmpty()) {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
            }


        } else {
            // Without a bundle there is no key to read, so the activity shows a toast and leaves.
            ToastUtil.showToast(this, "加载失败");
            back();
        }
    }

    private void initSound() {
        // The binder field is still null at this point. The real binder arrives later through the
        // onConnect callback.
        soundServiceConnection = new SoundServiceConnection(soundBinder);
        soundServiceConnection.setIConnection(new SoundServiceConnection.IConnection() {
            @Override
            public void onConnect(SoundService.SoundBinder mSoundBinder) {
                ActivityNoticeHistory.this.soundBinder = mSoundBinder;
            }
        });
        bindService(new Intent(ActivityNoticeHistory.this, SoundService.class), soundServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in initSound, releasing the connection made in init.
        unbindService(soundServiceConnection);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_notice_history;
    }
}
