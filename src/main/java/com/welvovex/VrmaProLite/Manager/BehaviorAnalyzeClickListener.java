/*
 * Opens the behavior-analysis screen when the anti-malware lock status code is zero or negative.
 * Otherwise it shows the error text for the positive code and leaves the screen closed, so a lock
 * blocks entry until it clears.
 */
package com.welvovex.VrmaProLite.Manager;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.welvovex.VrmaLib.AntiMalware.AntiMalwareInterface;
import com.welvovex.VrmaProLite.AppHelper;
import com.welvovex.VrmaProLite.AntiMalware.AM_MENU_BehaviorAnalyze;

final class BehaviorAnalyzeClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        AntiMalwareInterface amInterface = new AntiMalwareInterface(v.getContext());
        int lockStatusCode = amInterface.getLockStatusCode();
        
        if(lockStatusCode > 0){
            
            //show toast message
            Toast.makeText(v.getContext(), 
                    AppHelper.getErrorMessage(v.getContext(), lockStatusCode), Toast.LENGTH_SHORT).show();
            
            // Only codes 1 and 5 are reset after the toast, so a later tap can get through; any
            // other positive code keeps the lock.
            if(lockStatusCode == 1 ||
                    lockStatusCode == 5){
                
                amInterface.resetLockStatus();
            }
        } else {
            Intent intent = new Intent(v.getContext(), AM_MENU_BehaviorAnalyze.class);
            v.getContext().startActivity(intent);
        }
    }
}
