/*
 * Wraps the base context through LocaleHelper before it is attached, so every activity extending
 * this one loads its resources in the language LocaleHelper chooses.
 */
package de.cytatra.brickgames.classes;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import tetris.ui.LocaleHelper;

/** An AppCompatActivity that shows the saved language. */
public class CustomAppCompatActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }
}
