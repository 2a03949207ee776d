/*
 * Shows an about screen with the version name, fixed at build time by the build configuration, and
 * a back button that finishes the activity and returns to whichever screen opened it.
 */
package com.pellerel.seastate;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {

    private Button back_button;
    private TextView versionNameTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        back_button = findViewById(R.id.back_button);
        versionNameTextView = findViewById(R.id.versionNameTextView);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The label is the literal prefix "V: " plus the version name, for example "V: 1.3.2" for
        // the current build.
        versionNameTextView.setText("V: "+BuildConfig.VERSION_NAME);
    }
}
