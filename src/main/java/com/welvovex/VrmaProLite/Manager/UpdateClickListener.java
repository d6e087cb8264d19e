/*
 * Starts a signature update when the anti-malware lock status code is not positive. Code 8 gets an
 * "update already in progress" toast. Other positive codes get the AppHelper error text, and codes
 * 1 and 5 also reset the lock so the next tap can proceed. An allowed update starts the icon
 * animation. If AntiMalwareUtils allows automatic connection, it starts AM_SERVICE_Main in the
 * background with type extra 2 and update command extra 1. Otherwise it opens the manual
 * AM_MENU_Update screen.
 */
package com.welvovex.VrmaProLite.Manager;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.welvovex.VrmaLib.AntiMalware.AntiMalwareInterface;
import com.welvovex.VrmaProLite.AppHelper;
import com.welvovex.VrmaProLite.AntiMalware.AM_MENU_Update;
import com.welvovex.VrmaProLite.AntiMalware.AM_SERVICE_Main;
import com.welvovex.VrmaProLite.AntiMalware.AntiMalwareUtils;
import com.welvovex.VrmaProLite.R;

final class UpdateClickListener implements View.OnClickListener {
    
    @Override
    public final void onClick(View v) {
        AntiMalwareInterface amInterface = new AntiMalwareInterface(v.getContext());
        int lockStatusCode = amInterface.getLockStatusCode();
        
        if(lockStatusCode > 0){
            
            // 8: an update is in progress
            if(lockStatusCode == 8){
                Toast.makeText(v.getContext(), R.string.MU_MSG_ALREADY_UPDATE_PROGRESS, Toast.LENGTH_SHORT).show();
            }
            //show toast message
            else {
                Toast.makeText(v.getContext(), 
                        AppHelper.getErrorMessage(v.getContext(), lockStatusCode), Toast.LENGTH_SHORT).show();
                if(lockStatusCode == 1 ||
                        lockStatusCode == 5){
                    amInterface.resetLockStatus();
                }
            }
        } else{
            // Started before the update is launched. UpdateCompleteReceiver stops it on
            // completion, or MainManager.onResume does once the lock code is no longer 8.
            MainManager.updateAnimation.start();
            
            if(AntiMalwareUtils.isAutoConnectAllowed(v.getContext())){
                Intent startServiceIntent = new Intent(v.getContext(), AM_SERVICE_Main.class);
                startServiceIntent.putExtra(AM_SERVICE_Main.typeExtraKey, 2);
                startServiceIntent.putExtra(AM_SERVICE_Main.updateCmdExtraKey, 1);
                v.getContext().startService(startServiceIntent);
            }
            //manual
            else{
                Intent updateIntent = new Intent(v.getContext(), AM_MENU_Update.class);
                // The manual screen receives dialog id 0, warn mode false and a single-space
                // message.
                updateIntent.putExtra("Update_Msg_Dialog_ID", 0);
                updateIntent.putExtra("Update_Msg_Dialog_Warn_Mode", false);
                updateIntent.putExtra("Update_Msg_Dialog_Message", " ");
                v.getContext().startActivity(updateIntent);
            }
        }
    }
}
