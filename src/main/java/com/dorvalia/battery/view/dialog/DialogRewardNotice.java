/*
 * Shows a non-cancelable notice dialog with a message, a confirm button, a close icon and an
 * optional banner ad. The window takes the full width and the screen height, while the inner
 * rlDialog panel is narrowed to 80% of the screen width. Both buttons call the ICommonDialog
 * callback and then dismiss. showBanner fits a banner to the panel width and shows its container
 * only once an ad has loaded.
 */
package com.dorvalia.battery.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import api.banner.Banner_API_TT;

import com.zenvivel.toutiaolibrary.TT_Banner;
import com.dorvalia.battery.Constant;
import com.dorvalia.battery.MyApplication;
import com.dorvalia.battery.R;
import com.dorvalia.battery.util.ad.AdUtil;
import com.dorvalia.common.BasicApplication;
import com.dorvalia.common.view.dialog.ICommonDialog;

public class DialogRewardNotice extends Dialog {

    /**
     * Protected so that subclasses can place or hide the banner.
     */
    protected FrameLayout mAdContainer;

    /**
     * Field initializers run before the constructor body, so this is fixed at construction. For
     * example, a screen width of 1080 px gives 864.
     */
    protected int dialogWidth = (int) (MyApplication.getScreenWidth() * 0.8);

    /**
     * Set during field initialization, after the superclass constructor has run, and set again in
     * init().
     */
    private Window window = getWindow();
    private RelativeLayout rlDialog;

    private TextView tvMsg;
    private TextView tvPositive;

    private ImageView ivClose;

    private ICommonDialog iCommonDialog;

    private Context context;

    public DialogRewardNotice(Context context) {
        this(context, R.style.DarkFullScreenDialog);
    }

    public DialogRewardNotice(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_reward_notice, null);//加载布局
        this.setContentView(view);

        // rlDialog must be found before its width is changed below.
        rlDialog = view.findViewById(R.id.rlDialog);
        ivClose = view.findViewById(R.id.ivClose);

        mAdContainer = view.findViewById(R.id.mAdContainer); // banner

        tvMsg = view.findViewById(R.id.dia_msg);
        tvPositive = view.findViewById(R.id.dia_ok);

        // Back presses and outside touches do nothing, so only the two buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // 全屏
        window = this.getWindow();
        // The width fills the parent and the height is set to the full screen height in pixels,
        // not WRAP_CONTENT.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, BasicApplication.getScreenHeight());
        window.setWindowAnimations(R.style.DialogBottomAnimation);   // enter/exit animation

        // update dialog width
        rlDialog.getLayoutParams().width = dialogWidth;

        // The confirm button always dismisses, with or without a callback.
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iCommonDialog != null) {
                    iCommonDialog.onSurePressed();
                }
                dismiss();
            }
        });

        // Close uses the same pattern but calls onClosePressed instead.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iCommonDialog != null) {
                    iCommonDialog.onClosePressed();
                }
                dismiss();
            }
        });

    }

    /**
     * May be null, in which case both buttons only dismiss.
     */
    public void setICommonDialog(ICommonDialog iCommonDialog) {
        this.iCommonDialog = iCommonDialog;
    }

    public DialogRewardNotice showBanner(boolean isShow) {
        if (isShow) {
            // 载入广告
            int setWidth = Constant.TT_BANNER_WIDTH;
            int setHeight = Constant.TT_BANNER_HEIGHT;
            // 广告宽度 = 对话框宽度 - 左右padding
            int w = (int) (dialogWidth - context.getResources().getDimension(R.dimen.x40));
            // Keeps the configured aspect ratio. For example, w = 824 with constants 600 by 300
            // gives 824 * 300 / 600 = 412.
            int h = w * setHeight / setWidth;

            // Sizes are converted to dp before loading, and the context must be a FragmentActivity
            // or the cast throws.
            TT_Banner.getInstance().loadTTBanner((FragmentActivity) context, mAdContainer,
                    Constant.TT_BANNER_ID, AdUtil.px2dip(context, w), AdUtil.px2dip(context, h), 1,
                    3000, new Banner_API_TT.TTBannerListener() {
                        @Override
                        public void onRenderSuccess() {

                        }

                        @Override
                        public void onRenderFail(String msg, int typeService) {

                        }

                        @Override
                        public void onLoad(int typeService) {
                            // The container becomes visible only after an ad has loaded.
                            mAdContainer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onObShow(int typeService) {

                        }

                        @Override
                        public void onObClicked(int typeService) {

                        }

                        @Override
                        public void onDislike() {

                        }

                        @Override
                        public void onError(int typeService, String msg) {
                            // Load errors are only logged and leave the container as it was.
                            Log.e("DialogShowBanner", typeService + "-" +msg);
                        }
                    });
        } else {
            // Hides the banner area and frees its space.
            mAdContainer.setVisibility(View.GONE);
        }
        // Returns this so calls can be chained.
        return this;
    }

}
