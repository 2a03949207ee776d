/*
 * Serves only as an entry point. It opens the city list and finishes at once, so going back from
 * the list does not return to this screen.
 */
package com.pellerel.seastate;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(MainActivity.this,DisplayCitiesActivity.class);
        startActivity(intent);
        finish();
    }
}
