// Stand-in for the BroadCastReceiver library (com.rootsoft.broadcastreceiver): a receiver registered at run time
// for the added actions; each broadcast raises <ev>_onreceive(action, extras).
package com.rootsoft.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class BroadCastReceiver {
    private BA ba;
    private String eventName;
    private final ArrayList<String> actions = new ArrayList<String>();
    private BroadcastReceiver receiver;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    public void addAction(String action) {
        actions.add(action);
    }

    /** Registers for the actions added so far; s is not used (the caller passes ""). */
    public void registerReceiver(String s) {
        Context context = BA.applicationContext;
        unregisterReceiver();
        IntentFilter filter = new IntentFilter();
        for (String a : actions)
            filter.addAction(a);
        receiver = new BroadcastReceiver() {
            public void onReceive(Context c, Intent intent) {
                ba.raiseEvent(BroadCastReceiver.this, eventName + "_onreceive", intent.getAction(), intent.getExtras());
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        else
            context.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver() {
        if (receiver != null)
            BA.applicationContext.unregisterReceiver(receiver);
        receiver = null;
    }
}
