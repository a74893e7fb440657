/*
 * Runs as an Android service that starts a download-only run of the sync service and then
 * schedules itself again for the next DOWN_TIME. Each lifecycle callback goes through the shared
 * processBA. onCreate sets up process-wide state once and raises service_create. onStartCommand
 * sends each start through handleStart, which raises service_start and so reaches _service_start.
 * onDestroy raises service_destroy and clears the static references. _service_start reads
 * autosync.config from internal storage, checks the Wi-Fi rule, sets sync's static flags and
 * schedules the next start, so without that file nothing runs and nothing is scheduled.
 */
package elbelia.tnt;

import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class sync_down_auto extends  android.app.Service{
	/**
	 * Turns any broadcast sent to it into a start of sync_down_auto. When the incoming intent is
	 * present, it travels along as the b4a_internal_intent extra.
	 */
	public static class sync_down_auto_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (sync_down_auto) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, sync_down_auto.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, false, BA.class);
		}

	}
    /**
     * Holds the live instance from onCreate until onDestroy sets it back to null; being static, it
     * is shared across the process.
     */
    static sync_down_auto mostCurrent;
	/**
	 * Process-wide runtime object, built once and kept across service instances. Every event, hook
	 * and sub lookup in this class goes through it, and Android calls onCreate before
	 * onStartCommand, so it is set by then.
	 */
	public static BA processBA;
    private anywheresoftware.b4a.objects.ServiceHelper _service;
    public static Class<?> getObject() {
		return sync_down_auto.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Only the first creation in the process builds processBA, runs main's
        // initializeProcessGlobals by reflection and loads the sub table; later instances reuse
        // all of it.
        if (processBA == null) {
		processBA = new BA(this, null, null, "elbelia.tnt", "elbelia.tnt.sync_down_auto");
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "SHELL", false);
		    }
		try {
            // Any failure to find or call initializeProcessGlobals is rethrown unchecked, so
            // creation stops rather than going on with uninitialised globals.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
        // Fills processBA.htSubs from this class; handleStart looks up service_start in this
        // table.
        processBA.loadHtSubs(this.getClass());
        anywheresoftware.b4a.objects.ServiceHelper.init();
        }
        // Per-instance parts are rebuilt on every creation, because onDestroy clears
        // processBA.service.
        _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "elbelia.tnt.sync_down_auto", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);

		}
        // When the helper returns false, service_create is not raised here; the else branch of
        // onStartCommand holds a deferred path that raises it before the start.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false) == false) {
				
		}
		else {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (sync_down_auto) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
    @Override
	public void onStart(android.content.Intent intent, int startId) {
        onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the helper returns true, it has been handed the handleStart runnable. Otherwise
    	// create and start are queued together through addWaitForLayout, and removeWaitForLayout
    	// runs only after handleStart returns.
    	if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
            ;
        else {
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (sync_down_auto) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        // With START_NOT_STICKY, Android does not recreate the service after killing it unless a
        // new start arrives; later runs come from the StartServiceAt schedule.
        return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
	}
    /**
     * Raises service_start only if that sub was loaded. A sub that takes a parameter gets the
     * start intent wrapped by the helper, one without gets nothing, and with no sub the start is
     * only logged.
     */
    private void handleStart(android.content.Intent intent) {
        BA.LogInfo("** Service (sync_down_auto) Start **");
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
        	if (startEvent.getParameterTypes().length > 0) {
        		anywheresoftware.b4a.objects.IntentWrapper iw = anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
        	}
        	else {
                processBA.raiseEvent(null, "service_start");
        	}
        }
    }
    
	@Override
	public void onDestroy() {
        // service_destroy is raised before processBA.service and mostCurrent are cleared, so its
        // handler still runs with this instance registered.
        super.onDestroy();
        BA.LogInfo("** Service (sync_down_auto) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
public elbelia.tnt.main _main = null;
public elbelia.tnt.gpstracking _gpstracking = null;
public elbelia.tnt.cdr _cdr = null;
public elbelia.tnt.dbhelp _dbhelp = null;
public elbelia.tnt.photo _photo = null;
public elbelia.tnt.hours _hours = null;
public elbelia.tnt.privacy _privacy = null;
public elbelia.tnt.functions _functions = null;
public elbelia.tnt.routes _routes = null;
public elbelia.tnt.cdrnew _cdrnew = null;
public elbelia.tnt.settings _settings = null;
public elbelia.tnt.customernew _customernew = null;
public elbelia.tnt.projectnew _projectnew = null;
public elbelia.tnt.projectsubcatnew _projectsubcatnew = null;
public elbelia.tnt.starter _starter = null;
public elbelia.tnt.hoursproductsnum _hoursproductsnum = null;
public elbelia.tnt.sync _sync = null;
public elbelia.tnt.hoursproductsrunners _hoursproductsrunners = null;
public elbelia.tnt.hoursproductslist _hoursproductslist = null;
public elbelia.tnt.alarmhelp _alarmhelp = null;
public elbelia.tnt.alarmservice _alarmservice = null;
public elbelia.tnt.alerts _alerts = null;
public elbelia.tnt.autosync _autosync = null;
public elbelia.tnt.customerselect _customerselect = null;
public elbelia.tnt.demodata _demodata = null;
public elbelia.tnt.docselect _docselect = null;
public elbelia.tnt.documentviewer _documentviewer = null;
public elbelia.tnt.firebasemessaging _firebasemessaging = null;
public elbelia.tnt.firstrun _firstrun = null;
public elbelia.tnt.gps_watchdog _gps_watchdog = null;
public elbelia.tnt.hours_internal _hours_internal = null;
public elbelia.tnt.hoursproductsfilter _hoursproductsfilter = null;
public elbelia.tnt.hoursproductsnew _hoursproductsnew = null;
public elbelia.tnt.hourstable _hourstable = null;
public elbelia.tnt.imageviewer _imageviewer = null;
public elbelia.tnt.pictures _pictures = null;
public elbelia.tnt.products_catalog _products_catalog = null;
public elbelia.tnt.products_search _products_search = null;
public elbelia.tnt.products_tree _products_tree = null;
public elbelia.tnt.qrscanner _qrscanner = null;
public elbelia.tnt.serialaid _serialaid = null;
public elbelia.tnt.serialaid_service _serialaid_service = null;
public elbelia.tnt.servicecheck _servicecheck = null;
public elbelia.tnt.signature _signature = null;
public elbelia.tnt.signaturecapture _signaturecapture = null;
public elbelia.tnt.sync_full_auto _sync_full_auto = null;
public elbelia.tnt.taskdetail _taskdetail = null;
public elbelia.tnt.taskselect _taskselect = null;
public elbelia.tnt.taskviewer _taskviewer = null;
public elbelia.tnt.thanks _thanks = null;
public elbelia.tnt.widgethelpo _widgethelpo = null;
public elbelia.tnt.httputils2service _httputils2service = null;
/**
 * This sub and the create and destroy subs below do no work and return the empty string.
 */
public static String  _process_globals() throws Exception{
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * The start intent plays no part here; the outcome depends only on autosync.config and the Wi-Fi
 * address.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _ssort = null;
anywheresoftware.b4a.objects.collections.Map _config = null;
double _evnow = 0;
// the server socket is only used to look up the device's Wi-Fi address
_ssort = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
_ssort.Initialize(processBA,(int) (20000),"test");
try {
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"autosync.config")) { 
_config = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"autosync.config");
// sync when Wi-Fi is not required, or when a Wi-Fi address is available
if (BA.ObjectToBoolean(_config.GetDefault((Object)("WIFI"),(Object)(anywheresoftware.b4a.keywords.Common.False)))==anywheresoftware.b4a.keywords.Common.False || _ssort.GetMyWifiIP().equals("127.0.0.1")==false) { 
// Sync is started only while it is paused, so a sync already running keeps its own _full and
// _download values and is not restarted.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,elbelia.tnt.sync.getObject())) { 
// Download-only mode: _full false and _download true, both set before StartService so they are in
// place when sync starts.
elbelia.tnt.sync._full /*boolean*/  = anywheresoftware.b4a.keywords.Common.False;
elbelia.tnt.sync._download /*boolean*/  = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StartService(processBA,elbelia.tnt.sync.getObject());
 }
 };
// Rescheduling needs DOWN to be true and DOWN_TIME to be non-empty. Otherwise no next start is set
// and the automatic runs stop here.
if (BA.ObjectToBoolean(_config.GetDefault((Object)("DOWN"),(Object)(anywheresoftware.b4a.keywords.Common.False)))&& (_config.GetDefault((Object)("DOWN_TIME"),(Object)("")).equals((Object)(""))==false)) { 
// This block sits outside the Wi-Fi check, so the next start is scheduled even when this run
// skipped sync for lack of Wi-Fi or because sync was busy. TimeParse returns ticks for today's
// date at that clock time.
_evnow = anywheresoftware.b4a.keywords.Common.DateTime.TimeParse(BA.ObjectToString(_config.Get((Object)("DOWN_TIME"))));
// the configured time has already passed today, run tomorrow
if (_evnow<anywheresoftware.b4a.keywords.Common.DateTime.getNow()) { 
// For example, DOWN_TIME "02:30" read at 10:00 becomes 02:30 tomorrow.
_evnow = _evnow+anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay;};
// TicksPerDay adds 86,400,000 ms, and the double is cast to whole-millisecond ticks. The empty
// name targets this same service, and True lets the start fire while the device sleeps.
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,(Object)(""),(long) (_evnow),anywheresoftware.b4a.keywords.Common.True);
 };
 };
} finally {
// Closed on every path, also when reading the config or DOWN_TIME throws.
_ssort.Close();
}
// Returns the empty string whichever branches ran.
return "";
}
}
