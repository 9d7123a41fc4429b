/*
 * Builds and shows the app's dialogs: a notice-sound menu, a generic menu, a reward prompt and a
 * success notice with an ad banner. showNoticeSoundMenu is the main path. It opens a menu through
 * showDialogMenu, and a chosen row may first pass through showRewardNotice and a reward ad. The
 * sound is then written to shared preferences and confirmed through showNoticeWithAd. Each saved
 * sound also updates a history list stored next to it in preferences. showNoticeWithAd keeps one
 * weakly held dialog across calls, so repeated confirmations do not stack.
 */
package com.dorvalia.battery.util;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvalia.battery.AppConfig;
import com.dorvalia.battery.Constant;
import com.dorvalia.battery.R;
import com.dorvalia.battery.bean.NoticeSoundBean;
import com.dorvalia.battery.util.ad.AdUtil;
import com.dorvalia.battery.view.dialog.DialogMenu;
import com.dorvalia.battery.view.dialog.DialogNoticeWithAd;
import com.dorvalia.battery.view.dialog.DialogReward;
import com.dorvalia.battery.view.dialog.DialogRewardNotice;
import com.dorvalia.common.util.BasicDialogUtil;
import com.dorvalia.common.util.LogUtil;
import com.dorvalia.common.util.SharedPreferenceUtil;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.common.view.dialog.ICommonDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DialogUtil extends BasicDialogUtil {

    /**
     * One dialog instance is shared across calls so that showNoticeWithAd does not stack a second
     * notice while one is still showing. It is held weakly, so that a closed notice, or one whose
     * activity is gone, does not keep that activity alive.
     */
    private static WeakReference<DialogNoticeWithAd> sharedNotice = new WeakReference<>(null);

    /**
     * Callback through which the menu's play action hands the selected sound back to the caller,
     * which decides how to play it.
     */
    public interface IDialogNoticeSound{
        void play(NoticeSoundBean.DataBean.ListBeanX.ListBean noticeBean);
    }

    /**
     * 显示广播声音菜单
     */
    public static void showNoticeSoundMenu(final Activity context, final NoticeSoundBean.DataBean.ListBeanX.ListBean noticeBean, final IDialogNoticeSound iDialogNoticeSound) {
        // Row order matters: positions 0, 1 and 2 map to the charging, full-charge and unplugged
        // sound keys in saveNoticeSet.
        String[] list = {"设置为充电提示音", "设置为充满电提示音", "设置为拔出充电提示音"};
        List<String> menuList = Arrays.asList(list);

        int[] colors = {
                context.getResources().getColor(R.color.gray_dark),
                context.getResources().getColor(R.color.gray_dark),
                context.getResources().getColor(R.color.gray_dark)
        };
        DialogUtil.showDialogMenu(context, menuList, colors, false, new DialogMenu.IDialogMenu() {
            @Override
            public void onClickMenu(final int position) {
                try {
                    // The bean is serialized once here, so every branch, including the later ad
                    // callbacks, saves the same JSON snapshot.
                    final String noticeStr = new Gson().toJson(noticeBean);
                    // A reward ad can only be offered when g_flag is 1, the ADVConstant info
                    // switch is on and the cool-down has passed; every other case saves at once.
                    if(noticeBean.getG_flag() == 1){
                        if(!ADVConstant.INSTANCE.getInfoOpen(context)){
                            saveNoticeSet(position,  noticeStr);
                        }else {
                            // The stored last reward time defaults to 0, so a first unlock passes
                            // this check. Example: if the interval is 60000 ms and the last reward
                            // was 30000 ms ago, 30000 < 60000 and the sound is saved without a
                            // prompt.
                            if(System.currentTimeMillis() - (long) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_sound_reward_last_time, 0l) >= AppConfig.batteryTempOperateInterval){
                                // If the user cancels or closes this prompt, nothing is saved and
                                // the cool-down time is left unchanged.
                                showRewardNotice(context, new ICommonDialog() {
                                    @Override
                                    public void onSurePressed() {
                                        // Each of the three ad outcomes (load error, completed,
                                        // skipped) dismisses the dialog, saves the sound and
                                        // restarts the cool-down, so the sound is granted whether
                                        // or not the ad plays.
                                        final DialogReward dialogReward = new DialogReward(context);
                                        dialogReward.setIAdReward(new AdUtil.IAdReward() {
                                            @Override
                                            public void onLoadError(String message) {
                                                // Dismissal is skipped when the activity is
                                                // finishing, but the save below still runs.
                                                if (!context.isFinishing()) {
                                                    dialogReward.dismiss();
                                                }

                                                saveNoticeSet(position,  noticeStr);
                                                SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_sound_reward_last_time, System.currentTimeMillis());
                                            }

                                            @Override
                                            public void onLoadComplete() {
                                                if (!context.isFinishing()) {
                                                    dialogReward.dismiss();
                                                }

                                                saveNoticeSet(position,  noticeStr);
                                                SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_sound_reward_last_time, System.currentTimeMillis());
                                            }

                                            @Override
                                            public void onSkip() {
                                                if (!context.isFinishing()) {
                                                    dialogReward.dismiss();
                                                }

                                                saveNoticeSet(position, noticeStr);
                                                SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_sound_reward_last_time, System.currentTimeMillis());
                                            }
                                        }).build();
                                    }

                                    @Override
                                    public void onCancelPressed() {

                                    }

                                    @Override
                                    public void onClosePressed() {

                                    }
                                });

                            }else {
                                saveNoticeSet(position,  noticeStr);
                            }
                        }
                    }else {
                        saveNoticeSet(position,  noticeStr);
                    }
                } catch (Exception e) {
                    // Exceptions raised while the click itself is handled end here as a failure
                    // toast; this catch does not cover exceptions raised later inside the ad
                    // callbacks.
                    ToastUtil.showToast(context, "发生错误，设置失败！");
                }
            }

            // Records an analytics event for the chosen row, stores the sound under that row's
            // key, then confirms with a notice. A position outside 0 to 2 stores nothing but still
            // shows the confirmation.
            private void saveNoticeSet(int position, String noticeStr){
                switch (position){
                    case 0:
                        UMUtil.getInstance(context).functionAction("TSY_Dialog_ChongDian","点击");

                        saveSound(noticeStr, Constant.SharedPreferencesKey.sp_sound_battery_in_charge);
                        break;
                    case 1:
                        UMUtil.getInstance(context).functionAction("TSY_Dialog_ChongManDian","点击");

                        saveSound(noticeStr, Constant.SharedPreferencesKey.sp_sound_battery_full_charge);
                        break;
                    case 2:
                        UMUtil.getInstance(context).functionAction("TSY_Dialog_BaChu","点击");

                        saveSound(noticeStr, Constant.SharedPreferencesKey.sp_sound_battery_out_charge);
                        break;
                }

                // A reward ad may answer after the user has left: no notice on a finishing window.
                if (!context.isFinishing()) {
                    DialogUtil.showNoticeWithAd(context, "设置成功", null);
                }
            }

            // Stores the sound as the current choice under the key, then moves it to the front of
            // a history list kept under the same key plus "_history".
            private void saveSound(String noticeStr, String sharedPreferencesKey){
                try {
                    SharedPreferenceUtil.setParam(sharedPreferencesKey, noticeStr);

                    // Parsing the JSON back gives the history its own bean, separate from the one
                    // the menu was opened with.
                    NoticeSoundBean.DataBean.ListBeanX.ListBean noticeNow = new Gson().fromJson(noticeStr, NoticeSoundBean.DataBean.ListBeanX.ListBean.class);
                    String noticeHistoryStr = (String) SharedPreferenceUtil.getParam(sharedPreferencesKey+"_history", "");
                    List<NoticeSoundBean.DataBean.ListBeanX.ListBean> listNotices = new ArrayList<>();
                    // An absent or empty history, or one that parses to null or to an empty list,
                    // starts a new one-element list.
                    if(noticeHistoryStr != null && !"".equals(noticeHistoryStr)){
                        listNotices =  new Gson().fromJson(noticeHistoryStr, new TypeToken<List<NoticeSoundBean.DataBean.ListBeanX.ListBean>>(){}.getType());
                        if(listNotices != null && listNotices.size() > 0){
                            //除掉相同的
                            for (int i = 0; i < listNotices.size(); i++) {
                                // Two sounds match when both title and content are equal, and only
                                // the first match is removed. A null title or content on the new
                                // sound throws here. The catch below then logs it, and the history
                                // is not updated, although the current choice was already stored.
                                if(noticeNow.getTitle().equals(listNotices.get(i).getTitle()) && noticeNow.getContent().equals(listNotices.get(i).getContent())){
                                    listNotices.remove(i);
                                    break;
                                }
                            }

                            //限制长度
                            if(listNotices.size() > 10){
                                // At most one entry is dropped per save, so the list peaks at 11.
                                // With 10 entries nothing is dropped and the new one makes 11;
                                // with 11, the last is dropped and the new one brings it back to
                                // 11.
                                listNotices.remove(listNotices.size() -1);
                            }

                            //当前放在第一个
                            listNotices.add(0, noticeNow);
                        }else {
                            listNotices = new ArrayList<>();
                            listNotices.add(0, noticeNow);
                        }
                    }else {
                        listNotices = new ArrayList<>();
                        listNotices.add(0, noticeNow);
                    }

                    SharedPreferenceUtil.setParam(sharedPreferencesKey+"_history", new Gson().toJson(listNotices));
                }catch (Exception e){
                    LogUtil.e(AppConfig.APP_TAG+"showNoticeSoundMenu", "saveSound "+e.toString());
                }
            }

            // The menu's play action forwards the sound to the caller's callback, if one was
            // given.
            @Override
            public void play() {
                if(iDialogNoticeSound != null){
                    iDialogNoticeSound.play(noticeBean);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * The menu is fully configured but shown only while the activity is not finishing, so a menu
     * requested as the screen closes is built and never displayed.
     */
    public static void showDialogMenu(Activity activity, List<String> menuList, int[] textColors, boolean showCancel, DialogMenu.IDialogMenu iDialogMenu) {
        DialogMenu dialogMenu = new DialogMenu(activity);
        dialogMenu.setIDialogMenu(iDialogMenu);
        dialogMenu.setTextColors(textColors);
        dialogMenu.showCancel(showCancel);
        dialogMenu.setMenuList(menuList);
        if (!activity.isFinishing()) {
            dialogMenu.show();
        }
    }

    /**
     * Shows the reward prompt at once with its banner hidden and returns it so the caller can keep
     * a handle on it; the user's choice arrives through the callback.
     */
    public static DialogRewardNotice showRewardNotice(Context context, ICommonDialog iCommonDialog){
        DialogRewardNotice dialog = new DialogRewardNotice(context);
        dialog.setICommonDialog(iCommonDialog);
        dialog.showBanner(false);
        dialog.show();
        return  dialog;
    }

    public static DialogNoticeWithAd showNoticeWithAd(Context context, String msg, ICommonDialog iCommonDialog){
        DialogNoticeWithAd dialog = sharedNotice.get();
        // A notice that is still showing is reused as is: this call's message and callback are
        // dropped and the existing dialog is returned.
        if(dialog == null || !dialog.isShowing()){
            dialog =  new DialogNoticeWithAd(context);
            sharedNotice = new WeakReference<>(dialog);
            dialog.setMsgTxt(msg).setSureTxt("好的").setCancelShow(false).setiCommonDialog(iCommonDialog);
            // The ad banner appears only when the same info switch used by the reward flow is on.
            dialog.showBanner(ADVConstant.INSTANCE.getInfoOpen(context));
            // The positive button is restyled only when the dialog exposes it; a null button keeps
            // its default look.
            TextView tv_sure = dialog.getPositiveBtn();
            if(tv_sure != null){
                tv_sure.setBackground(context.getResources().getDrawable(R.drawable.bg_btn));
                tv_sure.setTextColor(context.getResources().getColor(R.color.white));
            }
            dialog.show();
        }

        return dialog;
    }
}
