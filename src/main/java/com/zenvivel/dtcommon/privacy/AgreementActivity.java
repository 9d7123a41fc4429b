/*
 * Shows the user agreement by filling the shared privacy layout's title and content views with the
 * agreement strings.
 */
package com.zenvivel.dtcommon.privacy;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvivel.dtcommon.R;

/**
 * 用户协议
 */
public class AgreementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PrivacyPolicyActivity uses this same layout; only the strings set into it differ.
        setContentView(R.layout.activity_privacy);
        ((TextView) findViewById(R.id.tvPrivacyTitle)).setText(R.string.agreement_title);
        ((TextView) findViewById(R.id.tvPrivacyContent)).setText(R.string.agreement_content);
    }
}
