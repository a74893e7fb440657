/*
 * Starts the app's process. When the service is created it builds the process-wide BA and calls
 * main's initializeProcessGlobals by reflection. It then raises service_create, which sets the
 * date and time formats, opens the database through dbhelp, runs each statement of
 * assets/schema.sql and initializes the file provider. Other modules read its static fields,
 * chiefly _sql1, so they depend on service_create having run first. starter_BR starts the service
 * again when a broadcast arrives.
 */
package elbelia.tnt;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * The service that runs before any screen: it opens tnt.db, creates its tables from
 * assets/schema.sql, and holds the process-wide values the other modules read.
 */
public class starter extends android.app.Service {
    public static class starter_BR extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (starter) OnReceive **");
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, new android.content.Intent(context, starter.class), true, BA.class);
        }
    }
    static starter mostCurrent;
    public static BA processBA;
    public static Class<?> getObject() {
        return starter.class;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this, null, null, "elbelia.tnt", "elbelia.tnt.starter");
            try {
                // The class is found by name in the app's package, so main must exist with a
                // static initializeProcessGlobals; any failure aborts the create.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
        }
        processBA.service = this;
        // Starter is created first; the modules waiting for it go on after its create.
        ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true);
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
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
/**
 * The connection that every module queries; the schema statements below run on it right after
 * dbhelp._initdb.
 */
public static anywheresoftware.b4a.sql.SQL _sql1 = null;
public static String _dirdefaultexternal = "";
public static elbelia.tnt.fileprovider _provider = null;
/** The orientation for Phone.SetScreenOrientation; -1 leaves it alone. */
public static int _screenmode = 0;
public static long _gpsstart = 0L;
public static String _widgethelp = "";
public static String  _process_globals() throws Exception{
_sql1 = new anywheresoftware.b4a.sql.SQL();
_dirdefaultexternal = "";
_provider = new elbelia.tnt.fileprovider();
_screenmode = (int) (-1);
_gpsstart = 0L;
_widgethelp = "";
return "";
}
public static String  _service_create() throws Exception{
String[] _statements = null;
// The process-wide formats that the modules read without setting them, such as the "HH:mm" of a sync time.
Common.DateTime.setDateFormat("dd/MM/yyyy");
Common.DateTime.setTimeFormat("HH:mm");
// This must come before the schema loop, which runs its statements on _sql1.
dbhelp._initdb(processBA);
// The tables are created when missing; a statement per ";" of the schema.
_statements = Common.Regex.Split(";",Common.File.ReadString(Common.File.getDirAssets(),"schema.sql"));
for (String _s : _statements) {
if (_s.trim().length()>0) {
// Each piece runs as it is, and an error in any statement throws out of service_create.
_sql1.ExecNonQuery(_s);
}
}
_dirdefaultexternal = Common.File.getDirDefaultExternal();
_provider._initialize(processBA);
return "";
}
}
