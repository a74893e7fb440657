// Stand-in for the B4A runtime library (anywheresoftware.b4a.objects.ServiceHelper): a service's
// foreground state, and StarterHelper, which lets every module wait until the starter service
// has been created.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    private static final int AUTOMATIC_FOREGROUND_ID = 51042;
    private final Service service;
    public int AutomaticForegroundMode;
    public Notification AutomaticForegroundNotification;
    private boolean automaticForeground;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    public static void init() {
    }

    public void StartForeground(int id, Notification n) {
        automaticForeground = false;
        service.startForeground(id, n);
    }

    /** Leaves the foreground only if the service is there automatically, not by StartForeground. */
    public void StopAutomaticForeground() {
        if (automaticForeground)
            service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
        automaticForeground = false;
    }

    public static class StarterHelper {
        private static boolean starterCreated;
        private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();

        private static void startStarter(Context context) {
            try {
                context.startService(new Intent(context, Class.forName(context.getPackageName() + ".starter")));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        /** True when the activity may go on now; else it goes on once starter has been created. */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean isService) {
            if (starterCreated)
                return true;
            waiting.add(waitForLayout);
            startStarter(activity.getApplicationContext());
            return false;
        }

        /** True when service_create may be raised now; starter itself lets the waiting modules go on. */
        public static boolean startFromServiceCreate(BA processBA, boolean isStarter) {
            if (isStarter) {
                starterCreated = true;
                for (Runnable r : waiting)
                    BA.handler.post(r);
                waiting.clear();
                return true;
            }
            if (!starterCreated)
                startStarter(BA.applicationContext);
            return starterCreated;
        }

        /** Runs the start now if starter has been created; else the caller queues create and start. */
        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            if (!starterCreated)
                return false;
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            if (starterCreated)
                BA.handler.post(r);
            else
                waiting.add(r);
        }

        /** Queued runnables leave the queue when they are released, so nothing is left to remove. */
        public static void removeWaitForLayout() {
        }

        /** The intent that started the service (the receiver's inner intent), and the automatic foreground. */
        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper sh, BA processBA) {
            if (sh.AutomaticForegroundNotification != null) {
                sh.automaticForeground = true;
                sh.service.startForeground(AUTOMATIC_FOREGROUND_ID, sh.AutomaticForegroundNotification);
            }
            IntentWrapper iw = new IntentWrapper();
            if (intent != null && intent.hasExtra("b4a_internal_intent"))
                intent = intent.getParcelableExtra("b4a_internal_intent");
            iw.setObject(intent);
            return iw;
        }

        public static void startServiceFromReceiver(Context context, Intent intent, boolean isStarter, Class<?> baClass) {
            context.startService(intent);
        }
    }
}
