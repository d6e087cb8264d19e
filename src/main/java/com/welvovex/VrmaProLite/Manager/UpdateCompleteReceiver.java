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
    public final void onReceive(Context paramContext, Intent paramIntent){
        // Stops the shared animation and resets it to frame 0. It relies on MainManager.onCreate
        // having assigned updateAnimation.
        if(paramIntent.getAction().equals("com.welvovex.mti.VrmaMopita.update.complete")){
            MainManager.updateAnimation.stop();
            MainManager.updateAnimation.selectDrawable(0);
        }    
    }
}
