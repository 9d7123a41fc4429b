/*
 * The link target is fixed when the span is built, and the constructor's context is kept so that
 * onClick can start the chosen screen.
 */
package com.zenvivel.privacy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenvivel.dtcommon.privacy.AgreementActivity;
import com.zenvivel.dtcommon.privacy.PrivacyPolicyActivity;

/**
 * Link span drawn blue and underlined. When isAgreement is true it opens AgreementActivity; when false it
 * opens PrivacyPolicyActivity.
 */
public class ClickText extends ClickableSpan {

    private Context context;
    boolean isAgreement = false;
    public ClickText(Context context ,boolean isAgreement) {
        this.context = context;
        this.isAgreement=isAgreement ;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the paint's default link colour and underline first; the two lines after
        // it force blue and keep the underline.
        super.updateDrawState(ds);
        ds.setColor(Color.BLUE);
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which is
        // not set here, so the context given should be an Activity.
        if (isAgreement){
            context.startActivity(new Intent(context, AgreementActivity.class));
        }else{
            context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
        }

    }
}
