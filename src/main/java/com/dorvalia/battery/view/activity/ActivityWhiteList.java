/*
 * Shows the saved white-list packages. Each time the screen resumes, it reads a JSON list from
 * preferences, updates the count label and passes the list to the adapter. The add icon opens
 * ActivityWhiteListAdd, and the onResume reload is what makes entries added there appear when the
 * user comes back.
 */
package com.dorvalia.battery.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvalia.battery.Constant;
import com.dorvalia.battery.R;
import com.dorvalia.battery.bean.PackageBean;
import com.dorvalia.battery.util.UMUtil;
import com.dorvalia.battery.view.activity.base.BaseActivity;
import com.dorvalia.battery.view.adapter.AdapterWhite;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityWhiteList extends BaseActivity {

    private TextView tvNormalTitle;
    private RecyclerView rvWhite;

    private TextView tvCount;
    private ImageView ivAdd;
    private AdapterWhite whiteAdapter;
    /**
     * Starts empty, so the count reads 0 when nothing is stored.
     */
    private List<PackageBean> dataList = new ArrayList<>();

    @Override
    protected void init() {
        tvNormalTitle = findViewById(R.id.tvNormalTitle);
        rvWhite= findViewById(R.id.rvWhite);
        tvNormalTitle.setText("白名单列表");

        // The count label and add icon are found under their layout ids.
        tvCount = findViewById(R.id.tv_vhb_cnts);
        ivAdd = findViewById(R.id.iv_vhb_add);

        rvWhite.setLayoutManager(new LinearLayoutManager(this));
        rvWhite.setAdapter(whiteAdapter = new AdapterWhite(this));
        ivAdd.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UMUtil.getInstance(ActivityWhiteList.this).functionAction("BMD_TianJia", "点击");
                redirectTo(ActivityWhiteListAdd.class);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        UMUtil.getInstance(this).pageAction("SZ_BaiMingDan","进入");
        // Reloads on every resume instead of only in init, so the list reflects additions made on
        // the add screen.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadData() {
        String result = (String) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_white_check, "");

        // An empty stored string leaves dataList as it was. On the first load that is the initial
        // empty list.
        if (result != null && !"".equals(result)) {
            try {
                dataList = new Gson().fromJson(result, new TypeToken<List<PackageBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                dataList = new ArrayList<>();
            }
        }

        // The label shows the number of entries, for example three packages give "(3)".
        tvCount.setText("已添加白名单(" + dataList.size() + ")");

        whiteAdapter.setDataList(dataList);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_white_list;
    }
}
