/*
 * An activity that only runs the base AppCompatActivity setup and sets no content view.
 */
package com.melsano.sdk.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TikTokActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
