/*
 * Starts the CheckVoiceData activity in a new task on every broadcast it receives, logging and
 * swallowing any exception.
 */
package com.nornetra.classic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class VoiceDataInstalledReceiver extends BroadcastReceiver {

    @Override
    //每当一个新voice data安装完成，
    //这个receiver就会启动CheckVoiceData
    public void onReceive(Context context, Intent intent) {
        try {
            Log.i("svox- VoiceDataInstalledReceiver", "Received signal - voice data install finished.");

            //target activity为CheckVoiceData.java
            Intent i = new Intent();
            // Names the target by class inside this app's own package.
            i.setClassName(context.getPackageName(), CheckVoiceData.class.getName());
            //使CheckVoiceData.java置于top of task
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);  
 
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
