/*
 * Builds a preference screen from R.xml.option_menu_config and lets the preference framework store
 * what is chosen. UpdateLogListTest shows UpdateLogList reading the retention back on resume.
 */
package com.welvovex.VrmaProLite;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings of the option menu: the log retention LogConfigSaveInterval ("0", "1" or "2" for 1, 7
 * or 31 days) and an entry that opens the update log.
 */
public class OptionMenuConfig extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.option_menu_config);
    }
}
