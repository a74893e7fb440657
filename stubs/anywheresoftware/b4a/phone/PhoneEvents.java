// Stand-in for the B4A runtime library (anywheresoftware.b4a.phone): system broadcasts raised as events:
// <ev>_batterychanged(level, scale, plugged, intent) and, with phone state, <ev>_phonestatechanged(state, number, intent).
package anywheresoftware.b4a.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

public class PhoneEvents {
    private BA ba;
    private String eventName;
    private BroadcastReceiver receiver;

    public void Initialize(BA ba, String eventName) {
        listen(ba, eventName, false);
    }

    /** Also listens to call state changes (needs READ_PHONE_STATE). */
    public void InitializeWithPhoneState(BA ba, String eventName, Phone.PhoneId phoneId) {
        listen(ba, eventName, true);
    }

    private void listen(BA ba, String eventName, boolean phoneState) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        Context context = BA.applicationContext;
        StopListening();
        // Only the battery broadcast, and with phone state the call state one, is listened to
        // here; the B4A PhoneEvents also raises events such as screen on and off, connectivity and
        // SMS changes.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        if (phoneState)
            filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        receiver = new BroadcastReceiver() {
            public void onReceive(Context c, Intent intent) {
                received(intent);
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        else
            context.registerReceiver(receiver, filter);
    }

    public void StopListening() {
        if (receiver != null)
            BA.applicationContext.unregisterReceiver(receiver);
        receiver = null;
    }

    private void received(Intent intent) {
        IntentWrapper iw = new IntentWrapper();
        iw.setObject(intent);
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            boolean plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
            ba.raiseEvent(this, eventName + "_batterychanged", level, scale, plugged, iw);
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            ba.raiseEvent(this, eventName + "_phonestatechanged", state == null ? "" : state,
                    number == null ? "" : number, iw);
        }
    }
}
