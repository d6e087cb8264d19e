/*
 * Opens the anti-malware configuration screen, using the clicked view's context, with no lock
 * check.
 */
package com.welvovex.VrmaProLite.Manager;

import android.content.Intent;
import android.view.View;

import com.welvovex.VrmaProLite.AntiMalware.AM_MENU_Config;

final class ConfigClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(v.getContext(), AM_MENU_Config.class);
        v.getContext().startActivity(intent);
    }
}
