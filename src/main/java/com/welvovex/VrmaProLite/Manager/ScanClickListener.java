/*
 * Opens the malware scan screen unless an update is in progress. In that case it shows an error
 * toast and the scan screen does not open.
 */
package com.welvovex.VrmaProLite.Manager;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.welvovex.VrmaLib.AntiMalware.AntiMalwareInterface;
import com.welvovex.VrmaProLite.AppHelper;
import com.welvovex.VrmaProLite.AntiMalware.AM_MENU_Scan;
import com.welvovex.VrmaProLite.AntiMalware.ScanFlags;

final class ScanClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // 8: an update is in progress
        if(new AntiMalwareInterface(v.getContext()).getLockStatusCode() == 8){
            // The toast text comes from AppHelper.getErrorMessage with code 7, while the check
            // above uses lock code 8.
            Toast.makeText(v.getContext(), AppHelper.getErrorMessage(v.getContext(), 7), Toast.LENGTH_SHORT).show();
        }else {
            Intent intent = new Intent(v.getContext(), AM_MENU_Scan.class);
            // Tags the intent with ScanFlags.actionScanMalware as its action before the scan
            // activity starts.
            intent.setAction(ScanFlags.actionScanMalware);
            v.getContext().startActivity(intent);
        }
    }
}
