/*
 * Shows the help_text string in a padded TextView inside a ScrollView, built in code.
 */
package com.welvovex.VrmaProLite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Help on the main screen's four functions and the monitor switch.
 */
public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setPadding(32, 32, 32, 32);
        textView.setText(R.string.help_text);
        // The ScrollView lets help text longer than the screen be scrolled and read.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
