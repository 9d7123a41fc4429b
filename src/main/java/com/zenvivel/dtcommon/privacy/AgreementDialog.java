/*
 * Builds a consent dialog from the caller's text and turns the first occurrence of each link
 * marker into a clickable ClickText span. Each button dismisses the dialog, then reports agree or
 * refuse through OnBtnClickListener. The listener field is read at click time, so setOkClick can
 * be called after construction.
 */
package com.zenvivel.dtcommon.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvivel.dtcommon.R;
import com.zenvivel.privacy.ClickText;

/**
 * First-start consent dialog: the notice text with the two links 《用户协议》 and 《隐私政策》, and
 * agree / refuse buttons. It can only be left through the buttons.
 */
public class AgreementDialog extends Dialog {

    private static final String AGREEMENT_LINK = "《用户协议》";
    private static final String PRIVACY_LINK = "《隐私政策》";

    private OnBtnClickListener onBtnClickListener;

    public interface OnBtnClickListener {
        void onOkClick();

        void onUnOKClick();
    }

    public AgreementDialog(Activity activity, String content) {
        super(activity, R.style.DarkFullScreenDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_agreement, null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView tvContent = view.findViewById(R.id.tvAgreementContent);
        SpannableString text = new SpannableString(content);
        // The two spans differ only in the boolean passed to ClickText: true for the agreement
        // marker, false for the privacy marker.
        setLink(text, content, AGREEMENT_LINK, new ClickText(activity, true));
        setLink(text, content, PRIVACY_LINK, new ClickText(activity, false));
        tvContent.setText(text);
        // Without LinkMovementMethod the TextView would not pass taps to the clickable spans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(R.id.tvAgreementOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, in both buttons.
                dismiss();
                if (onBtnClickListener != null) {
                    onBtnClickListener.onOkClick();
                }
            }
        });
        view.findViewById(R.id.tvAgreementRefuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onBtnClickListener != null) {
                    onBtnClickListener.onUnOKClick();
                }
            }
        });
    }

    private void setLink(SpannableString text, String content, String link, ClickText span) {
        // Only the first occurrence is linked; for "Read 《用户协议》", start is 5 and the span covers 5
        // to 11. A missing marker leaves the text plain.
        int start = content.indexOf(link);
        if (start >= 0) {
            text.setSpan(span, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Passing null removes the listener; the buttons still dismiss the dialog.
     */
    public void setOkClick(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }
}
