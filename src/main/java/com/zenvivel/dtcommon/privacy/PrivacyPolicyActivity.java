/*
 * Shows the privacy policy by filling the shared privacy layout's title and content views with the
 * privacy strings.
 */
package com.zenvivel.dtcommon.privacy;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvivel.dtcommon.R;

/**
 * 隐私政策
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AgreementActivity uses this same layout; only the strings set into it differ.
        setContentView(R.layout.activity_privacy);
        ((TextView) findViewById(R.id.tvPrivacyTitle)).setText(R.string.privacy_title);
        ((TextView) findViewById(R.id.tvPrivacyContent)).setText(R.string.privacy_content);
    }
}
