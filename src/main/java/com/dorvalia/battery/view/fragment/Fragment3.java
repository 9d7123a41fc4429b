/*
 * Loads notification sounds from NetAddress.GET_NOTICE_SOUND, groups them by type name, and shows
 * them in a horizontal tab list above a two-column grid. The response fills tabList and tabMap,
 * with a leading combined tab holding every entry. Tapping a tab looks up its list in tabMap by
 * name and hands it to noticeAdapter. Playback goes through a SoundService binder obtained by
 * binding the service in init, and onDestroy unbinds it. tvEmpty shows after a request error, a
 * bad status, empty data or a parse exception.
 */
package com.dorvalia.battery.view.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivel.umlibrary.UMPostUtils;
import com.google.gson.Gson;
import com.dorvalia.battery.R;
import com.dorvalia.battery.bean.NoticeSoundBean;
import com.dorvalia.battery.net.BaseStringCallback;
import com.dorvalia.battery.net.NetAddress;
import com.dorvalia.battery.service.SoundService;
import com.dorvalia.battery.service.SoundServiceConnection;
import com.dorvalia.battery.util.AnimationUtil;
import com.dorvalia.battery.util.DialogUtil;
import com.dorvalia.battery.util.UMUtil;
import com.dorvalia.battery.view.adapter.AdapterNotice;
import com.dorvalia.battery.view.adapter.AdapterNoticeTab;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.common.weight.RecyclerViewNoScroll;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class Fragment3 extends BaseFragment {

    private RecyclerView rvTab;
    private RecyclerViewNoScroll rvNotice;
    private TextView tvTitle, tvTitle2,tvEmpty;
    /**
     * Tab names in display order; a position from the tab adapter indexes this list.
     */
    private List<String> tabList = new ArrayList<>();
    /**
     * Sound lists keyed by tab name. If two types share a name, the later put overwrites the
     * earlier list, so both tabs show the later one.
     */
    private HashMap<String,List<NoticeSoundBean.DataBean.ListBeanX.ListBean>> tabMap = new HashMap<>();
    private AdapterNoticeTab tabAdapter;
    private AdapterNotice noticeAdapter;
    /**
     * Set only by the connection's onConnect callback; until then it holds nothing.
     */
    private SoundService.SoundBinder soundBinder;
    private SoundServiceConnection soundServiceConnection;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment3;
    }

    @Override
    protected void init() {
        rvTab = getRootView().findViewById(R.id.rvTab);
        rvNotice = getRootView().findViewById(R.id.rvNotice);
        tvEmpty = getRootView().findViewById(R.id.tvEmpty);
        tvTitle = getRootView().findViewById(R.id.tvTitle);
        tvTitle2 = getRootView().findViewById(R.id.tvTitle2);

        initTitle();
        initTab();
        initNotice();
        initSound();
        getNoticeSound();

    }

    private void initTitle() {
        AnimationUtil.viewVerticalTranslateAlphaAnimation(tvTitle, 1000, 500, -200, 0);
        AnimationUtil.viewVerticalTranslateAlphaAnimation(tvTitle2, 1000, 500, -200, 0);
    }

    private void initSound() {
        if (getActivity() != null) {

            // The field is still unset here, so the value passed in carries no binder; the field
            // is filled by the onConnect callback below.
            soundServiceConnection = new SoundServiceConnection(soundBinder);
            soundServiceConnection.setIConnection(new SoundServiceConnection.IConnection() {
                @Override
                public void onConnect(SoundService.SoundBinder binder) {
                    soundBinder = binder;
                }
            });

            Intent intent = new Intent(getActivity(),SoundService.class) ;
            // BIND_AUTO_CREATE starts the service if it is not already running. onDestroy unbinds.
            getActivity().bindService(intent, soundServiceConnection, getActivity().BIND_AUTO_CREATE);
        }

    }

    private void initNotice() {
        rvNotice.setNestedScrollingEnabled(false);
        rvNotice.setHasFixedSize(true);
        rvNotice.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvNotice.setAdapter(noticeAdapter = new AdapterNotice(getActivity()));

        noticeAdapter.setIAdapterNotice(new AdapterNotice.IAdapterNotice() {
            @Override
            public void clickPlay(int pos, String sound) {
                // An IOException from starting the sound shows a toast instead of playing.
                try {
                    soundBinder.startSound(sound);
                } catch (IOException e) {
                    ToastUtil.showToast(getActivity(),"音频资源加载失败") ;
                }
            }

            @Override
            public void clickSet(int pos,NoticeSoundBean.DataBean.ListBeanX.ListBean bean) {
                if (getActivity() != null) {
                    DialogUtil.showNoticeSoundMenu(getActivity(), bean, new DialogUtil.IDialogNoticeSound() {

                        @Override
                        public void play(NoticeSoundBean.DataBean.ListBeanX.ListBean bean) {
                            try {
                                // The menu's play action plays the entry's content through the
                                // same binder.
                                soundBinder.startSound(bean.getContent());

                            } catch (IOException e) {
                                ToastUtil.showToast(getActivity(),"音频资源加载失败") ;
                            }
                        }
                    });
                }
            }
        });
    }

    private void initTab() {
        rvTab.setAdapter(tabAdapter = new AdapterNoticeTab(getActivity()));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTab.setLayoutManager(manager);

        tabAdapter.setIAdapterTab(new AdapterNoticeTab.IAdapterTab() {
            @Override
            public void clickItem(int pos) {
                // Refreshes the tabs before the empty check, so it runs even when there is no
                // data.
                tabAdapter.notifyDataSetChanged();
                if (tabMap.size()<=0 || tabList == null || tabList.size() <= 0){
                    return ;
                }
                // The tab's position picks its name from tabList, and the name picks its list from
                // tabMap.
                List<NoticeSoundBean.DataBean.ListBeanX.ListBean> list =tabMap.get(tabList.get(pos));
                noticeAdapter.setDataList(list);
            }
        });
    }

    private void getNoticeSound() {
        DialogUtil.showLoadingSmall(getActivity());
        OkHttpUtils.get()
                .url(NetAddress.GET_NOTICE_SOUND)
                .build()
                .execute(new BaseStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);

                        tvEmpty.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);

                        try {

                            // Both are cleared first so that loading again does not add tabs
                            // twice.
                            tabList.clear();
                            tabMap.clear();

                            List<NoticeSoundBean.DataBean.ListBeanX.ListBean> allList = new ArrayList<>() ;

                            tabList.add("全部");
                            // The combined tab goes in first with an empty list, so position 0
                            // exists even when the data is empty; it is replaced after the loop.
                            tabMap.put("全部",new ArrayList<NoticeSoundBean.DataBean.ListBeanX.ListBean>()) ;

                            Gson gson = new Gson();

                            NoticeSoundBean bean = gson.fromJson(response, NoticeSoundBean.class);

                            // Entries are shown only when status is 1 and the list is present and
                            // non-empty; otherwise the empty view shows.
                            if (bean.getStatus() == 1 && bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {

                                tvEmpty.setVisibility(View.GONE);


                                for (int i = 0; i < bean.getData().getList().size(); i++) {

                                    String tabName = bean.getData().getList().get(i).getTypename() ;

                                    tabList.add(tabName);
                                    tabMap.put(tabName,bean.getData().getList().get(i).getList()) ;

                                    // The combined list joins every type's sounds in the order the
                                    // server sent them.
                                    allList.addAll(bean.getData().getList().get(i).getList()) ;
                                }

                                tabMap.put("全部",allList);

                            } else {
                                tvEmpty.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                            tvEmpty.setVisibility(View.VISIBLE);
                        } finally {
                            // Runs even after an exception. If it fails after the combined tab was
                            // added, the grid gets that tab's list, which may be empty or only
                            // partly filled.
                            tabAdapter.setDataList(tabList);
                            if (tabMap.size() > 0 && tabList != null && tabList.size() > 0){
                                List<NoticeSoundBean.DataBean.ListBeanX.ListBean> list =tabMap.get(tabList.get(0));
                                noticeAdapter.setDataList(list);
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

        UMPostUtils.INSTANCE.onPageStart("提示音");
        UMUtil.getInstance(getActivity()).pageAction("TSY_Page", "进入");
    }

    @Override
    public void onPause() {
        super.onPause();

        UMPostUtils.INSTANCE.onPageEnd("提示音");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only when initSound created a connection, since it skips binding when there is
        // no activity.
        if (getActivity() != null && soundServiceConnection != null) {
            getActivity().unbindService(soundServiceConnection);
        }
    }
}
