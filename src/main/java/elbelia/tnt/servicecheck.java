/*
 * Android service that keeps the GPS tracking service alive: it restarts tracking when it is
 * paused, or when it is running but has gone a day without an event, and it runs this check on
 * each start intent and on power, battery and phone-state broadcasts. The lifecycle methods at the
 * top hand each Android callback to the B4A runtime in processBA, which raises the lowercase subs
 * below (service_create, service_start, service_destroy) by name. Static state such as
 * mostCurrent, processBA, _lastrun, the bitmaps and the receiver is shared by every entry point.
 * The static subs reach other modules through mostCurrent, so they may only run between onCreate
 * and onDestroy.
 */
package elbelia.tnt;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class servicecheck extends Service {


    /**
     * Set in onCreate and cleared in onDestroy; every static sub below reads _service and the
     * other modules through it.
     */
    static servicecheck mostCurrent;
	/**
	 * Created on the first onCreate in the process and never reset by onDestroy, so later
	 * recreations of the service reuse the same runtime and sub table.
	 */
	public static BA processBA;
    /**
     * A new helper is made on each onCreate; it carries the automatic-foreground notification set
     * in _service_create and stopped in the start handlers.
     */
    private ServiceHelper _service;
    public static Class<?> getObject() {

		return servicecheck.class;
	}
    @Override
	public void onCreate() {
        super.onCreate();
          mostCurrent = this;
		// Process-wide setup (runtime, process globals, sub table) runs only once per process,
		// guarded by processBA still being null.
		if (processBA == null) {
			processBA = new BA(this, null, null, "elbelia.tnt", "elbelia.tnt.servicecheck");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                   processBA.raiseEvent2(null, true, "SHELL", false);

            }
            try {
                // Initializes every module's process globals before any event is raised, by
                // reflection on the package's main class; any failure is rethrown unchecked and
                // aborts creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Builds htSubs, the name-to-method table that raiseEvent and handleStart look subs up
            // in.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;

        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "elbelia.tnt.servicecheck", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        // When this returns false, service_create is not raised here; the runnable queued in
        // onStartCommand raises it later, just before the first handleStart.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false) == false) {
				
		}
        else {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (servicecheck) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
	}
    @Override
	public void onStart(android.content.Intent intent, int startId) {
		// Legacy start entry; flags and startId reach onStartCommand as 0 and are only passed on
		// to the onstartcommand hook.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        // handleStart is handed over as a runnable; when the helper returns false, the start
        // instead waits behind the deferred create steps, and the wait is cleared once they
        // finish.
        if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (servicecheck) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// With START_NOT_STICKY Android does not recreate the service after killing it unless
		// start intents are pending, so the next check waits for a new start or broadcast.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
     public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

    }
    private void handleStart(android.content.Intent intent) {
        BA.LogInfo("** Service (servicecheck) Start **");
        // A null lookup means no service_start sub, and the start only logs; the parameter count
        // decides whether the intent is wrapped, and _service_start below takes one argument.
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
            }
            else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }
    @Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (servicecheck) Destroy **");
    	// Raised before processBA.service and mostCurrent are cleared, so the destroy handler can
    	// still reach them; after this, the static subs cannot run.
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}
/**
 * Turns any broadcast into a start of this service, storing the original intent under
 * "b4a_internal_intent"; a null intent starts it with no such extra.
 */
public static class servicecheck_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (servicecheck) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, servicecheck.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
        }

    }
    public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _iconbmp = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _gps_warning = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _gps_error = null;
public static anywheresoftware.b4a.objects.collections.Map _timelist = null;
/**
 * Module references that the static subs reach through mostCurrent.
 */
public b4a.example.dateutils _dateutils = null;
public elbelia.tnt.main _main = null;
public static com.rootsoft.broadcastreceiver.BroadCastReceiver _broadcast = null;
/**
 * Time in ms of the last _checkgps call, used by both callers as a one-second gate; 0 after
 * _process_globals, so the first check always passes.
 */
public static long _lastrun = 0L;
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
public elbelia.tnt.signature _signature = null;
public elbelia.tnt.signaturecapture _signaturecapture = null;
public elbelia.tnt.sync_down_auto _sync_down_auto = null;
public elbelia.tnt.sync_full_auto _sync_full_auto = null;
public elbelia.tnt.taskdetail _taskdetail = null;
public elbelia.tnt.taskselect _taskselect = null;
public elbelia.tnt.taskviewer _taskviewer = null;
public elbelia.tnt.thanks _thanks = null;
public elbelia.tnt.widgethelpo _widgethelpo = null;
public elbelia.tnt.httputils2service _httputils2service = null;
// Restarts GPS tracking when it is paused, or when it has delivered no event for 24 hours.
public static String  _checkgps() throws Exception{
// Stamped before any test, so a "Running" result also counts toward the one-second gate.
_lastrun = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
anywheresoftware.b4a.keywords.Common.LogImpl("650069506","gps check",0);
// The 5000 ms margin keeps a freshly started tracker from being started again: with now=20000 and
// _gpsstart=16000 the gap is 4000 and nothing happens, while _gpsstart=14000 gives 6000 and a
// paused tracker is restarted.
if ((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-mostCurrent._starter._gpsstart>5000) && anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._gpstracking.getObject()))) { 
anywheresoftware.b4a.keywords.Common.LogImpl("650069508","GPS Restarted",0);
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._gpstracking.getObject()));
// Restamping makes both branches skip any call within the next 5 seconds.
mostCurrent._starter._gpsstart = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
if (true) return "Restarted";
 };
// A whole day (TicksPerDay) without an event. The lastevent > 0 test leaves out tracking that
// has never reported, and the service must still be running.
if ((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-mostCurrent._gpstracking._lastevent)>anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay && anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._gpstracking.getObject())) == false && (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-mostCurrent._starter._gpsstart>5000) && mostCurrent._gpstracking._lastevent>0) { 
// Stops tracking, then schedules it for one second later; the True argument lets the scheduled
// start fire while the device sleeps. For example, an event 90,000,000 ms ago exceeds TicksPerDay
// (86,400,000) and triggers this.
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(mostCurrent._gpstracking.getObject()));
anywheresoftware.b4a.keywords.Common.LogImpl("650069520","GPS Tracking stoppen, 24 uur geen data gekregen",0);
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,(Object)(mostCurrent._gpstracking.getObject()),anywheresoftware.b4a.keywords.Common.DateTime.getNow()+1000,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._starter._gpsstart = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
if (true) return "Stopped due to inactivity";
 };
// Also returned when tracking has never reported (_lastevent 0) or is paused but was started less
// than 5 seconds ago.
return "Running";
}
/**
 * Raised for the receiver whose event prefix is set in _service_create; _action is the broadcast
 * action.
 */
public static String  _mybroadcastreceiver_onreceive(String _action,Object _extras) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("649872897","BROADCAST RECEIVER RUNS:"+_action,0);
// Skip the check if it already ran within the last second.
if ((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_lastrun>1000)) { 
// For example, a broadcast at 10,000 ms with _lastrun 9,500 is inside the gate and skips the check
// and the log entry, but the foreground stop below still runs.
String _servicestatus = _checkgps();
mostCurrent._dbhelp._eventlog(processBA,"SERVICECHECK","Ran servicecheck from broadcast receiver:"+_action+", service is:"+_servicestatus);
 };
// Runs whether or not the check ran, ending automatic-foreground mode after each handled
// broadcast.
mostCurrent._service.StopAutomaticForeground();
return "";
}
/**
 * Resets the shared statics to fresh, uninitialized objects; _lastrun returns to 0.
 */
public static String  _process_globals() throws Exception{
_iconbmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_gps_warning = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_gps_error = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_timelist = new anywheresoftware.b4a.objects.collections.Map();
_broadcast = new com.rootsoft.broadcastreceiver.BroadCastReceiver();
_lastrun = 0L;
return "";
}
public static String  _service_create() throws Exception{
elbelia.tnt.nb6 _nb = null;
anywheresoftware.b4a.keywords.Common.LogImpl("649807361","SERVICE CHECK CREATE",0);
// The icon is sized in dips to 24, while the warning and error images use 256 raw pixels; False
// turns off aspect-ratio keeping.
_iconbmp = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"icon_bw.png",anywheresoftware.b4a.keywords.Common.DipToCurrent(24),anywheresoftware.b4a.keywords.Common.DipToCurrent(24),anywheresoftware.b4a.keywords.Common.False);
_gps_warning = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"gps_warning_bw.png",256,256,anywheresoftware.b4a.keywords.Common.False);
_gps_error = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"gps_error_bw.png",256,256,anywheresoftware.b4a.keywords.Common.False);
_timelist.Initialize();
// The prefix "MyBroadCastReceiver" links incoming broadcasts to _mybroadcastreceiver_onreceive.
_broadcast.Initialize(processBA,"MyBroadCastReceiver");
_broadcast.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
_broadcast.addAction("android.intent.action.ACTION_POWER_CONNECTED");
_broadcast.addAction("android.intent.action.BATTERY_OKAY");
_broadcast.addAction("android.intent.action.PHONE_STATE");
_broadcast.registerReceiver("");
_iconbmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_iconbmp = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"icon_bw.png",anywheresoftware.b4a.keywords.Common.DipToCurrent(24),anywheresoftware.b4a.keywords.Common.DipToCurrent(24),anywheresoftware.b4a.keywords.Common.False);
_nb = new elbelia.tnt.nb6();
// Builds the notification that the service shows while in automatic-foreground mode, passing the
// "LOW" setting and with sound, vibration and lights defaults all off.
_nb._initialize(processBA,"GPS Service Check","GPS Service Check","LOW");
_nb._autocancel(anywheresoftware.b4a.keywords.Common.True);
_nb._smallicon(_iconbmp);
_nb._setdefaults(anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
// Assigning AutomaticForegroundNotification before any start makes it the notification shown when
// the service runs in the foreground; the main module is passed as the object that goes with it.
mostCurrent._service.AutomaticForegroundNotification = (android.app.Notification)(_nb._build("GPS Service Check","",BA.NumberToString(23),(Object)(mostCurrent._main.getObject())).getObject());
return "";
}
public static String  _service_destroy() throws Exception{
// Undoes the registration made in _service_create, so broadcasts stop reaching this module once
// the service is destroyed.
_broadcast.unregisterReceiver();
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("649938433",BA.ObjectToString(_startingintent),0);
anywheresoftware.b4a.keywords.Common.LogImpl("649938434","SERVICE CHECK RUNS",0);
anywheresoftware.b4a.keywords.Common.LogImpl("649938435",_startingintent.getAction(),0);
// Skip the check if it already ran within the last second.
if ((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_lastrun>1000)) { 
String _servicestatus = _checkgps();
mostCurrent._dbhelp._eventlog(processBA,"SERVICECHECK","Ran servicecheck from intent:"+_startingintent.getAction()+", service is:"+_servicestatus);
 };
// Only phone-state intents go further; their "state" extra is read, and they are passed on only
// when an incoming number is present.
if ((_startingintent.getAction()).equals("android.intent.action.PHONE_STATE")) { 
String _state = BA.ObjectToString(_startingintent.GetExtra("state"));
anywheresoftware.b4a.keywords.Common.LogImpl("649938447",_startingintent.ExtrasToString(),0);
if (_startingintent.GetData()!= null) { 
anywheresoftware.b4a.keywords.Common.LogImpl("649938449",_startingintent.GetData(),0);
 };
if (_startingintent.HasExtra("incoming_number")) { 
String _incomingnumber = BA.ObjectToString(_startingintent.GetExtra("incoming_number"));
// Hands the state, the number and the whole intent to cdrnew.
mostCurrent._cdrnew._phonestatechanged(processBA,_state,_incomingnumber,_startingintent);
 };
 };
// As in the broadcast path, each start ends by leaving automatic-foreground mode.
mostCurrent._service.StopAutomaticForeground();
return "";
}
}
