/*
 * Consent dialog fragment that cannot be cancelled by the user. It inflates its layout, connects
 * debounced refuse and agree buttons to a listener given through newInstance, and fills two text
 * views, one of them holding clickable agreement and privacy links. Agree reaches the listener
 * only when the checkbox is ticked; otherwise a short toast asks the user to confirm the
 * agreements were read. The dialog never dismisses itself, so both callbacks receive the dialog so
 * that the listener can close it.
 */
package com.dorvalia.battery.weight.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dorvalia.battery.Constant;
import com.dorvalia.battery.R;
import com.dorvalia.battery.util.StringUtil;

public class WelcomeDialog extends BaseDialogFragment {
    private static final String TAG = "WelcomeDialog";

    private View mRoot;
    private RelativeLayout mRlContainer;
    private TextView mTvContent;
    private TextView mTvNotice;
    private CheckBox mCheckBox;
    private Button mBtnRefuse;
    private Button mBtnAgree;

    private ButtonClickListener mBtnListener;
    /**
     * The listener is stored only in a field, not in the fragment arguments.
     */
    public static WelcomeDialog newInstance(ButtonClickListener listener){
        WelcomeDialog welcomeDialog = new WelcomeDialog();
        welcomeDialog.setButtonClickListener(listener);
        return welcomeDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        mRoot = inflater.inflate(R.layout.dialog_welcome, container, false);
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Blocks dismissal by the back key and by outside touches. The window is sized here
        // because getDialog() has a window by this point: 278 by 440 dp converted to pixels, with
        // a transparent background so that only the layout's own drawing shows.
        setCancelable(false);
        getDialog().getWindow().setLayout(SizeUtils.dp2px(278), SizeUtils.dp2px(440));
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }


    private void initViews(View v){
        mRlContainer = v.findViewById(R.id.rl_rv_container);
        mTvContent = v.findViewById(R.id.tv_dw_content);
        mTvNotice = v.findViewById(R.id.tv_dw_notice);
        mCheckBox = v.findViewById(R.id.cb_dw);
        mBtnRefuse = v.findViewById(R.id.btn_dw_refuse);
        mBtnAgree = v.findViewById(R.id.btn_dw_agree);

        // Debouncing drops rapid repeat taps, so one double tap does not call the listener twice.
        ClickUtils.applySingleDebouncing(mBtnRefuse, button -> {
            if (mBtnListener!=null)mBtnListener.onClickNegative(WelcomeDialog.this);
        });
        ClickUtils.applySingleDebouncing(mBtnAgree, button -> {
            // The checkbox gates only the agree path; refuse works whether or not it is ticked.
            if (!mCheckBox.isChecked()){
                ToastUtils.showShort("请勾选已经阅读相关协议");
                return;
            }

            if (mBtnListener!=null)mBtnListener.onClickPositive(WelcomeDialog.this);
        });

        // The checkbox listener is empty, so its state is only read when agree is tapped.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });
    }


    private void initData(){
        final String notice1 = getContext().getString(R.string.welcome_dialog_notice);
        mTvContent.setText(notice1);
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());

        // The notice text is built as the notice1 resource, then the agreement title linked to
        // Constant.AGREEMENT_SERVICE, then a connector, then the privacy title linked to a fixed
        // address.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append( getResources().getString(R.string.welcome_dialog_notice1));

        final String notice3 = "《用户协议》";
        SpannableStringBuilder so3 = new SpannableStringBuilder(notice3);
        // The span covers the whole title, from 0 to its length, and is exclusive at both ends, so
        // text appended later does not join the link.
        so3.setSpan(new StringUtil.NoUnderLineSpan(getActivity(), Constant.AGREEMENT_SERVICE, notice3), 0, notice3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(so3);

        stringBuilder.append( "及");

        final String notice4 = "《隐私声明》";
        SpannableStringBuilder so4 = new SpannableStringBuilder(notice4);
        so4.setSpan(new StringUtil.NoUnderLineSpan(getActivity(), "http://privacy.example/policy", notice4), 0, notice4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(so4);

        mTvNotice.setText(stringBuilder);
        // Without a link movement method, the TextView does not pass taps to its clickable spans.
        mTvNotice.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setButtonClickListener(ButtonClickListener li){
        mBtnListener = li;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public interface ButtonClickListener{
        void onClickPositive(WelcomeDialog dialog);
        void onClickNegative(WelcomeDialog dialog);
    }
}
