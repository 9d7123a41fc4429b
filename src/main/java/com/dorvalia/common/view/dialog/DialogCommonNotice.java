package com.dorvalia.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvalia.common.BasicApplication;
import com.dorvalia.common.R;

/**
 * 通用提示框: optional image, a message, cancel and sure buttons, and a banner container that
 * stays hidden unless a subclass shows it. Each button notifies the listener if set, then dismisses.
 */
public class DialogCommonNotice extends Dialog {

    /**
     * Width of the card, 80 % of the screen; e.g. a 1080 px screen gives 864.
     */
    protected int dialogWidth = (int) (BasicApplication.getScreenWidth() * 0.8);

    /**
     * banner
     */
    protected FrameLayout mAdContainer;

    private Context context;
    private LinearLayout llDialog;
    private ImageView ivImage;
    private TextView tvMsg;
    private TextView tvPositive;
    private TextView tvNegative;

    private ICommonDialog iCommonDialog;

    public DialogCommonNotice(Context context) {
        this(context, true);
    }

    /**
     * isSetGravity true centres the window; false keeps the theme's placement.
     */
    public DialogCommonNotice(Context context, boolean isSetGravity) {
        super(context, R.style.DarkFullScreenDialog);
        this.context = context;
        init(isSetGravity);
    }

    private void init(boolean isSetGravity) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_notice, null);
        setContentView(view);

        llDialog = view.findViewById(R.id.llDialog);
        ivImage = view.findViewById(R.id.dia_image);
        tvMsg = view.findViewById(R.id.dia_msg);
        tvPositive = view.findViewById(R.id.dia_ok);
        tvNegative = view.findViewById(R.id.dia_cancel);
        mAdContainer = view.findViewById(R.id.mAdContainer);

        if (isSetGravity) {
            getWindow().setGravity(Gravity.CENTER);
        }

        // update dialog width
        llDialog.getLayoutParams().width = dialogWidth;

        // The back key closes it, a touch outside does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iCommonDialog != null) {
                    iCommonDialog.onSurePressed();
                }
                dismiss();
            }
        });

        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iCommonDialog != null) {
                    iCommonDialog.onCancelPressed();
                }
                dismiss();
            }
        });
    }

    /**
     * The base class has no ad: false hides the container. Subclasses load the banner on true.
     */
    public DialogCommonNotice showBanner(boolean isShow) {
        if (!isShow) {
            mAdContainer.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * The image above the message; it stays GONE until setImage is called.
     */
    public ImageView getImage() {
        return ivImage;
    }

    public TextView getPositiveBtn() {
        return tvPositive;
    }

    public DialogCommonNotice setImage(int resId) {
        ivImage.setImageResource(resId);
        ivImage.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogCommonNotice setMsgTxt(String msg) {
        tvMsg.setText(msg);
        return this;
    }

    public DialogCommonNotice setSureTxt(String sureTxt) {
        tvPositive.setText(sureTxt);
        return this;
    }

    public DialogCommonNotice setCancelTxt(String cancelTxt) {
        tvNegative.setText(cancelTxt);
        return this;
    }

    /**
     * false leaves only the sure button, which then takes the whole row.
     */
    public DialogCommonNotice setCancelShow(boolean isShow) {
        tvNegative.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public DialogCommonNotice setiCommonDialog(ICommonDialog iCommonDialog) {
        this.iCommonDialog = iCommonDialog;
        return this;
    }
}
