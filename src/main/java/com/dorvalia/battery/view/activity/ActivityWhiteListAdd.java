/*
 * Lists installed apps that are not yet in the stored whitelist and lets the user pick some to add
 * to it. init builds a 4-column grid and starts loadData, which reads installed packages on a
 * worker thread and skips any whose package name is already in the JSON list saved under
 * sp_white_check. The worker posts message 1 on success or 0 on any exception to handler, which
 * hides the loading dialog and shows either the grid or the error text. A selection lives both in
 * each bean's selected flag and in the adapter's check map keyed by package name, and tvAdd's
 * selected state shows whether that map is non-empty. Pressing tvAdd prepends the chosen beans to
 * the stored list, saves it back as JSON and leaves the screen.
 */
package com.dorvalia.battery.view.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvalia.battery.Constant;
import com.dorvalia.battery.R;
import com.dorvalia.battery.bean.PackageBean;
import com.dorvalia.battery.util.DialogUtil;
import com.dorvalia.battery.util.SystemUtil;
import com.dorvalia.battery.util.UMUtil;
import com.dorvalia.battery.view.activity.base.BaseActivity;
import com.dorvalia.battery.view.adapter.AdapterWhiteAdd;
import com.dorvalia.common.util.BasicBitmapUtil;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.util.SharedPreferenceUtil;
import com.dorvalia.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityWhiteListAdd extends BaseActivity{

    private TextView tvNormalTitle;
    private RecyclerView rvWhite;
    private TextView tvAdd,tvException;

    /**
     * Index i of dataList and index i of bList describe the same app, because loadData adds one
     * entry to each for every package it keeps; the adapter receives both lists together.
     */
    private List<PackageBean> dataList=new ArrayList<>();
    private List<Bitmap> bList=new ArrayList<>();
    private AdapterWhiteAdd whiteAdapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_white_add;
    }

    @Override
    protected void init() {
        tvNormalTitle=findViewById(R.id.tvNormalTitle);
        rvWhite=findViewById(R.id.rvWhite);
        tvAdd=findViewById(R.id.tvAdd);
        tvException=findViewById(R.id.tvException);

        tvNormalTitle.setText("白名单");
        rvWhite.setLayoutManager(new GridLayoutManager(this,4));
        rvWhite.setAdapter(whiteAdapter=new AdapterWhiteAdd(this));
        whiteAdapter.setIWhiteAdd(new AdapterWhiteAdd.IWhiteAdd() {
            @Override
            public void clickItem(int position) {

                // Toggles the bean's flag for the cell's look, then toggles the same package in
                // the adapter's map, so the two stay in step; tapping a cell a second time undoes
                // the first tap.
                dataList.get(position).setSelected(!dataList.get(position).isSelected());
                whiteAdapter.notifyItemChanged(position);

                HashMap<String,PackageBean> checkPkg=whiteAdapter.getCheckPkgMap();
                if(checkPkg.containsKey(dataList.get(position).getPackageName()))
                    checkPkg.remove(dataList.get(position).getPackageName());
                else
                    checkPkg.put(dataList.get(position).getPackageName(),dataList.get(position));

                // The add click checks only tvAdd's selected state, so that state must match "at
                // least one app chosen".
                if(checkPkg.size()>0)
                    tvAdd.setSelected(true);
                else
                    tvAdd.setSelected(false);
            }
        });

        tvAdd.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(tvAdd.isSelected()){
                    UMUtil.getInstance(ActivityWhiteListAdd.this).functionAction("BMD_TianJia","点击");

                    HashMap<String,PackageBean> checkPkg=whiteAdapter.getCheckPkgMap();

                    // This local list of beans hides the bitmap field of the same name; it holds
                    // the whitelist as currently saved.
                    List<PackageBean> bList=getWhitePackageList();

                    // Each chosen bean is inserted at index 0, so new apps come before the old
                    // ones, in the reverse of the HashMap's iteration order, which is unspecified.
                    for(String key:checkPkg.keySet())
                    {
                        bList.add(0,checkPkg.get(key));
                    }

                    Gson gson=new Gson();
                    SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_white_check,gson.toJson(bList));
                    ToastUtil.showToast(ActivityWhiteListAdd.this,"添加成功");
                    back();
                }else{
                    ToastUtil.showToast(ActivityWhiteListAdd.this,"请选择要加入白名单的应用");
                }
            }
        });

        DialogUtil.showLoadingSmall(ActivityWhiteListAdd.this);
        loadData();
    }

    private List<PackageBean> getWhitePackageList()
    {
        List<PackageBean> bList=new ArrayList<>();

        // An empty list is returned when nothing is stored, when the value is empty, or when the
        // JSON cannot be parsed, so callers can always loop over or add to the result.
        String jsonString= (String) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_white_check,"");
        if(jsonString!=null&&!"".equals(jsonString)){
            try{
                Gson gson=new Gson();
                bList=gson.fromJson(jsonString,new TypeToken<List<PackageBean>>(){}.getType());
            }catch (Exception e){
                bList=new ArrayList<>();
            }
        }

        return bList;
    }

    private void loadData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    PackageManager packageManager = getPackageManager();
                    List<PackageInfo> packageInfos = SystemUtil.getInstallItems(ActivityWhiteListAdd.this);

                    List<PackageBean> whiteList=getWhitePackageList();
                    List<String> bNameList=new ArrayList<>();
                    for(int k=0;k<whiteList.size();k++)
                        bNameList.add(whiteList.get(k).getPackageName());

                    bList.clear();

                    for(int i=0;i<packageInfos.size();i++){
                        // Example: if the stored whitelist holds a bean for package a.b and a.b is
                        // installed, a.b gets neither a cell nor a bitmap.
                        if(bNameList.contains(packageInfos.get(i).packageName))continue;

                        PackageBean p=new PackageBean();
                        p.setAppName(packageInfos.get(i).applicationInfo.loadLabel(packageManager).toString());
                        p.setPackageName(packageInfos.get(i).packageName);
                        bList.add(BasicBitmapUtil.drawableToBitmap(packageInfos.get(i).applicationInfo.loadIcon(packageManager)));
                        dataList.add(p);
                    }
                    handler.sendEmptyMessage(1);
                }catch (Exception e){
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * Created without a looper argument while the activity is being constructed, so it binds to
     * the main thread's looper and may update views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    DialogUtil.dismissLoadingSmall();
                    tvException.setVisibility(View.VISIBLE);
                    tvAdd.setVisibility(View.GONE);
                    break;
                case 1:
                    DialogUtil.dismissLoadingSmall();
                    whiteAdapter.setDataList(dataList,bList);
                    tvException.setVisibility(View.GONE);
                    tvAdd.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        UMUtil.getInstance(ActivityWhiteListAdd.this).pageAction("SZ_BaiMingDan_TianJia",
                "进入");
    }
}
