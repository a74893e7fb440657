/*
 * A background service whose start does nothing but stop it again. onStartCommand raises
 * service_start, either through the starter helper or from its wait list once the starter has run,
 * and _service_start then calls StopService. The static flags and server values live here for
 * other modules. _process_globals clears the flags and fills _server through
 * functions._getserversetting.
 */
package elbelia.tnt;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * The sync service. Its callers set how it should run (_full, _download, _smartsync, _gpsonly)
 * and read the server it talks to (_server, from the "server" setting of serversettings.map) and
 * its user agent. The transfer itself appears nowhere in this program, so it transfers nothing.
 */
public class sync extends android.app.Service {
    public static class sync_BR extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (sync) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, sync.class);
            // The broadcast that woke the receiver travels inside the service intent under
            // b4a_internal_intent.
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
        }
    }
    static sync mostCurrent;
    public static BA processBA;
    public static Class<?> getObject() {
        return sync.class;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this, null, null, "elbelia.tnt", "elbelia.tnt.sync");
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
        }
        processBA.service = this;
        // Events are unpaused here only when the helper returns true; otherwise the queued start
        // below unpauses them.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false))
            processBA.setActivityPaused(false);
    }
    @Override
    public int onStartCommand(android.content.Intent intent, int flags, int startId) {
        // When the helper returns false, service_start is queued with addWaitForLayout, and that
        // runnable unpauses events itself before raising it.
        if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                processBA.raiseEvent(null, "service_start");
            }}))
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    processBA.raiseEvent(null, "service_start");
                }
            });
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service on
        // its own.
        return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        processBA.service = null;
        mostCurrent = null;
        processBA.setActivityPaused(true);
    }
    @Override
    public android.os.IBinder onBind(android.content.Intent intent) {
        return null;
    }
public static boolean _full = false;
public static boolean _download = false;
public static boolean _smartsync = false;
public static boolean _gpsonly = false;
public static String _server = "";
public static String _useragent = "";
public static String  _process_globals() throws Exception{
_full = false;
_download = false;
_smartsync = false;
_gpsonly = false;
// _server is filled when the globals are set, not on each start.
_server = functions._getserversetting(null,"server","");
_useragent = "TNT Android";
return "";
}
/** The run: nothing to transfer, so it is done at once and the service stops itself. */
public static String  _service_start() throws Exception{
// The empty name stops this service itself; onDestroy then clears mostCurrent and pauses events.
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
return "";
}
}
