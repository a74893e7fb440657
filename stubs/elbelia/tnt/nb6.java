// Stand-in for the B4A library class nb6 (a fluent notification builder compiled into the app's package):
// a NotificationChannel and a Notification.Builder; _build gives a NotificationWrapper that opens an activity.
package elbelia.tnt;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

/**
 * _initialize must run first, since it sets the context, manager and builder that every other call
 * uses, and on Android 8 and later it registers the channel. The setters change that one builder
 * and return this for chaining. _setdefaults passes the edited channel to
 * createNotificationChannel again. Each _build wraps the builder's current state in a new
 * notification.
 */
public class nb6 {
    private Context context;
    private NotificationManager manager;
    private NotificationChannel channel;
    private Notification.Builder builder;

    /** importance: "DEFAULT", "LOW", "HIGH" or "MIN". */
    public nb6 _initialize(BA ba, String channelId, String channelName, String importance) {
        context = BA.applicationContext;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel(channelId, channelName, importance(importance));
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        return this;
    }

    private static int importance(String name) {
        switch (name.toUpperCase(BA.cul)) {
            case "LOW":
                return NotificationManager.IMPORTANCE_LOW;
            case "HIGH":
                return NotificationManager.IMPORTANCE_HIGH;
            case "MIN":
                return NotificationManager.IMPORTANCE_MIN;
            default:
                return NotificationManager.IMPORTANCE_DEFAULT;
        }
    }

    public nb6 _autocancel(boolean v) {
        builder.setAutoCancel(v);
        return this;
    }

    public nb6 _smallicon(CanvasWrapper.BitmapWrapper b) {
        builder.setSmallIcon(Icon.createWithBitmap(b.getObject()));
        return this;
    }

    public nb6 _largeicon(CanvasWrapper.BitmapWrapper b) {
        builder.setLargeIcon(b.getObject());
        return this;
    }

    /** Sound, light and vibration: on the channel (Android 8+) and on the notification (older). */
    @SuppressWarnings("deprecation")
    public nb6 _setdefaults(boolean sound, boolean light, boolean vibrate) {
        builder.setDefaults((sound ? Notification.DEFAULT_SOUND : 0) | (light ? Notification.DEFAULT_LIGHTS : 0)
                | (vibrate ? Notification.DEFAULT_VIBRATE : 0));
        if (channel != null) {
            if (!sound)
                channel.setSound(null, null);
            channel.enableLights(light);
            channel.enableVibration(vibrate);
            manager.createNotificationChannel(channel);
        }
        return this;
    }

    /** activity: the class of the activity that a tap opens; tag goes with it as the extra "tag". */
    public NotificationWrapper _build(String title, String content, String tag, Object activity) {
        Intent intent = new Intent(context, (Class<?>) activity);
        intent.putExtra("tag", tag);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentTitle(title).setContentText(content).setContentIntent(pi);
        NotificationWrapper n = new NotificationWrapper();
        n.setObject(builder.build());
        return n;
    }
}
