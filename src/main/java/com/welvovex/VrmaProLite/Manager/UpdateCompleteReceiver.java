/*
 * Stops the update icon animation and rewinds it to its first frame when the update-complete
 * broadcast arrives. MainManager registers it in onResume and removes it in onPause.
 */
package com.welvovex.VrmaProLite.Manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UpdateCompleteReceiver extends BroadcastReceiver {
    
    final MainManager activity;

    UpdateCompleteReceiver(MainManager antiMalwareMainActivity){
        activity = antiMalwareMainActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent){
        // Rechecks the action even though the registration filter already limits it, so another
        // registration could not trigger the reset.
        if(intent.getAction().equals("com.welvovex.mti.VrmaMopita.update.complete")){
            MainManager.updateAnimation.stop();
            MainManager.updateAnimation.selectDrawable(0);
        }    
    }
}
