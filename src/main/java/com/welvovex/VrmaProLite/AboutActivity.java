/*
 * Shows the app name, then the version label and the installed package's version name, in one
 * padded TextView built in code with no layout resource.
 */
package com.welvovex.VrmaProLite;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Product info: the app's name and version.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays empty if the package lookup throws, so the text then ends right after the version
        // label.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        TextView textView = new TextView(this);
        textView.setPadding(32, 32, 32, 32);
        textView.setText(getString(R.string.app_name) + "\n" + getString(R.string.about_version) + version);
        setContentView(textView);
    }
}
