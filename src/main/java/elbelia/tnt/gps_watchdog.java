/*
 * Runs a watchdog for the gpstracking service: each start reschedules itself, checks tracking and
 * restarts it when needed, logs the outcome through dbhelp and then stops. The receiver, onCreate,
 * onStartCommand and handleStart pass control along, ending in _service_start, which calls
 * _checkgps. Those two routines share timing state with other modules: starter._gpsstart and
 * gpstracking._lastevent. _cellcheck records a last-seen time for each cell id in _timelist, drops
 * entries older than a day, and restarts tracking when more than four cells were seen after the
 * last GPS event.
 */
package elbelia.tnt;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

import b4a.example.dateutils;

public class gps_watchdog extends  android.app.Service {
	public static class gps_watchdog_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			// Each broadcast only forwards to the service, which does the actual work.
			BA.LogInfo("** Receiver (gps_watchdog) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, gps_watchdog.class);
			// The received intent travels as the "b4a_internal_intent" extra so the service can
			// still read it; a null intent starts the service with no extra.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; _service_create reads mostCurrent._service, so it
     * must be set before that event is raised.
     */
    static gps_watchdog mostCurrent;
	/**
	 * Shared by every instance in the process and built only once, the first time onCreate finds
	 * it null.
	 */
	public static BA processBA;
    private ServiceHelper _service;
	public Common __c = null;
   
public static Class<?> getObject() {
		return gps_watchdog.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
		    // This block runs once per process; later service instances reuse the existing
		    // processBA and skip the global setup.
		    processBA = new BA(this, null, null, "elbelia.tnt", "elbelia.tnt.gps_watchdog");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Runs the process-wide initialisation of the package's main class through
                // reflection; any failure is rethrown unchecked, which aborts service creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers this class's event subs; handleStart later looks up "service_start" in the
            // resulting htSubs table.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "elbelia.tnt.gps_watchdog", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the starter helper declines here, service_create is raised instead by the deferred
        // runnable in onStartCommand, just before the first handleStart.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (gps_watchdog) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
        
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy start callback forwards with flags and startId both set to 0.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the helper cannot run handleStart now, the work waits for layout, and the deferred
    	// runnable raises service_create first so the create event comes before start.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
				handleStart(intent);
			}}))
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
					BA.LogInfo("** Service (gps_watchdog) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});

		// START_NOT_STICKY: Android does not recreate the service after killing it, so the next
		// run depends on the alarm set in _service_start.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent){
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	
    	BA.LogInfo("** Service (gps_watchdog) Start **");
    	
    	// With no "service_start" sub registered, a start only logs.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The intent is wrapped only when the sub takes a parameter; a parameterless sub is
    		// raised with no arguments.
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
		BA.LogInfo("** Service (gps_watchdog) Destroy **");
    	// The destroy event is raised before processBA.service and mostCurrent are cleared, so its
    	// handler can still reach them.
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
public dateutils _dateutils = null;
public main _main = null;
public gpstracking _gpstracking = null;
public cdr _cdr = null;
public dbhelp _dbhelp = null;
public photo _photo = null;
public hours _hours = null;
public privacy _privacy = null;
public functions _functions = null;
public routes _routes = null;
public cdrnew _cdrnew = null;
public hoursproductsrunners _hoursproductsrunners = null;
public products_search _products_search = null;
public hoursproductsnum _hoursproductsnum = null;
public alarmhelp _alarmhelp = null;
public alarmservice _alarmservice = null;
public alerts _alerts = null;
public autosync _autosync = null;
public customernew _customernew = null;
public customerselect _customerselect = null;
public demodata _demodata = null;
public docselect _docselect = null;
public documentviewer _documentviewer = null;
public firebasemessaging _firebasemessaging = null;
public firstrun _firstrun = null;
public hours_internal _hours_internal = null;
public hoursproductsfilter _hoursproductsfilter = null;
public hoursproductslist _hoursproductslist = null;
public hoursproductsnew _hoursproductsnew = null;
public hourstable _hourstable = null;
public imageviewer _imageviewer = null;
public pictures _pictures = null;
public products_catalog _products_catalog = null;
public products_tree _products_tree = null;
public projectnew _projectnew = null;
public projectsubcatnew _projectsubcatnew = null;
public qrscanner _qrscanner = null;
public serialaid _serialaid = null;
public serialaid_service _serialaid_service = null;
public servicecheck _servicecheck = null;
public settings _settings = null;
public signature _signature = null;
public signaturecapture _signaturecapture = null;
public starter _starter = null;
public sync _sync = null;
public sync_down_auto _sync_down_auto = null;
public sync_full_auto _sync_full_auto = null;
public taskdetail _taskdetail = null;
public taskselect _taskselect = null;
public taskviewer _taskviewer = null;
public thanks _thanks = null;
public widgethelpo _widgethelpo = null;
public httputils2service _httputils2service = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _iconbmp = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _gps_warning = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _gps_error = null;
/**
 * Maps a cell id to the tick time it was last seen; _service_create initialises it, and a restart
 * in _cellcheck clears it.
 */
public static anywheresoftware.b4a.objects.collections.Map _timelist = null;
/**
 * Interval between watchdog runs in minutes; at zero or below, _service_start schedules no next
 * run.
 */
public static int _watchdogtime = 0;
public static String  _cellcheck() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _rf = null;
int _cid = 0;
int _lac = 0;
anywheresoftware.b4a.objects.collections.List _timelist0 = null;
anywheresoftware.b4a.BA.IterableList _keys = null;
int _keycount = 0;
int _i = 0;
int _t = 0;
double _tim = 0;
int _recentcount = 0;
_rf = new anywheresoftware.b4a.agraham.reflection.Reflection();
_rf.Target = _rf.GetContext(processBA);
// Reflection gets the phone system service and its current cell location, then reads the cell id
// and area code from it.
_rf.Target = _rf.RunMethod2("getSystemService","phone",BA.ObjectToString("java.lang.String"));
_rf.Target = _rf.RunMethod("getCellLocation");
_cid = (int)(BA.ObjectToNumber(_rf.RunMethod("getCid")));
_lac = (int)(BA.ObjectToNumber(_rf.RunMethod("getLac")));
anywheresoftware.b4a.keywords.Common.LogImpl("534144264","Cellcheck",0);
anywheresoftware.b4a.keywords.Common.LogImpl("534144265",anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("534144266",BA.NumberToString(_cid),0);
anywheresoftware.b4a.keywords.Common.LogImpl("534144267",BA.NumberToString(_lac),0);
// remember when this cell id was last seen
_timelist.Put((Object)(_cid),(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
// Keys are copied into a separate list before pruning, so removals from _timelist don't change the
// key collection being walked.
_timelist0 = new anywheresoftware.b4a.objects.collections.List();
_timelist0.Initialize();
_keys = _timelist.Keys();
_keycount = _keys.getSize();
for (int _k = 0; _k < _keycount; _k++) {
_timelist0.Add((Object)((int)(BA.ObjectToNumber(_keys.Get(_k)))));
}
anywheresoftware.b4a.keywords.Common.LogImpl("534144279",BA.ObjectToString(_timelist0),0);
// drop cells not seen for more than a day
{
final int step = 1;
final int limit = (int) (_timelist0.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
anywheresoftware.b4a.keywords.Common.LogImpl("534144282",BA.NumberToString(_i),0);
_t = (int)(BA.ObjectToNumber(_timelist0.Get(_i)));
_tim = BA.ObjectToNumber(_timelist.Get((Object)(_t)));
// TicksPerDay is 86,400,000 ms; a cell last seen 25 hours ago (90,000,000 ms) is removed, while
// one seen 23 hours ago stays.
if (_tim<anywheresoftware.b4a.keywords.Common.DateTime.getNow()-(1*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay)) { 
_timelist.Remove(_timelist0.Get(_i));
 };
 }
};
// The key list is rebuilt after pruning so the count below only looks up cells still present in
// the map.
_timelist0.Initialize();
_keys = _timelist.Keys();
_keycount = _keys.getSize();
for (int _k = 0; _k < _keycount; _k++) {
_timelist0.Add((Object)((int)(BA.ObjectToNumber(_keys.Get(_k)))));
}
_recentcount = (int) (0);
// count cells seen after the last GPS event
{
final int step = 1;
final int limit = (int) (_timelist0.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_tim = BA.ObjectToNumber(_timelist.Get(_timelist0.Get(_i)));
// Only cells seen after the last GPS event count; if gpstracking._lastevent is 0, every remaining
// cell counts.
if (_tim>gpstracking._lastevent) { 
_recentcount = (int) (_recentcount+1);};
 }
};
anywheresoftware.b4a.keywords.Common.LogImpl("534144301","Recente masten sedert beweging:"+BA.NumberToString(_recentcount),0);
// moving between cells without GPS data: restart tracking
if (_recentcount>4) { 
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(gpstracking.getObject()));
anywheresoftware.b4a.keywords.Common.LogImpl("534144305","GPS Tracking stoppen, beweging maar geen gps tracering",0);
anywheresoftware.b4a.keywords.Common.StartServiceAtExact(processBA,(Object)(gpstracking.getObject()),anywheresoftware.b4a.keywords.Common.DateTime.getNow()+5*1000,anywheresoftware.b4a.keywords.Common.True);
// Clearing the map means the count starts from zero after a restart.
_timelist.Initialize();
 };
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
return "";
}
public static String  _checkgps() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("534078722","gps check",0);
// A paused tracker is restarted only if the last start was more than 5 seconds ago; with
// starter._gpsstart 3 s back, 3,000 is not above 5,000, so this branch is skipped.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(gpstracking.getObject())) && anywheresoftware.b4a.keywords.Common.DateTime.getNow()-starter._gpsstart>5*1000) { 
anywheresoftware.b4a.keywords.Common.LogImpl("534078724","GPS Restarted",0);
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(gpstracking.getObject()));
// Storing the start time arms the 5-second guard that both branches check.
starter._gpsstart = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
return "Restarted";
 };
// running but no GPS data for a day: schedule a restart
if (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-gpstracking._lastevent>(1*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay) && anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(gpstracking.getObject()))==anywheresoftware.b4a.keywords.Common.False && anywheresoftware.b4a.keywords.Common.DateTime.getNow()-starter._gpsstart>5*1000 && gpstracking._lastevent>0) { 
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(gpstracking.getObject()));
anywheresoftware.b4a.keywords.Common.LogImpl("534078736","GPS Tracking stoppen, 24 uur geen data gekregen",0);
// Tracking is stopped, then started again by an alarm 1 s later rather than started directly.
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,(Object)(gpstracking.getObject()),anywheresoftware.b4a.keywords.Common.DateTime.getNow()+1*1000,anywheresoftware.b4a.keywords.Common.True);
starter._gpsstart = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
return "Stopped due to inactivity";
 };
// Neither case applied: tracking is either running with a recent or unrecorded event, or was
// started under 5 seconds ago.
return "Running";
}
public static String  _process_globals() throws Exception{
_iconbmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_gps_warning = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_gps_error = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_timelist = new anywheresoftware.b4a.objects.collections.Map();
_watchdogtime = (int) (0);
return "";
}
public static String  _service_create() throws Exception{
nb6 _nb = null;
// The assets are loaded here rather than in _process_globals, which only creates empty wrappers.
_iconbmp = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"icon_bw.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (24)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (24)),anywheresoftware.b4a.keywords.Common.False);
_gps_warning = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"gps_warning_bw.png",256,256,anywheresoftware.b4a.keywords.Common.False);
_gps_error = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"gps_error_bw.png",256,256,anywheresoftware.b4a.keywords.Common.False);
// Initialising the map here resets the cell history each time the service is created.
_timelist.Initialize();
_nb = new nb6();
_iconbmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_iconbmp = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"icon_bw.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (24)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (24)),anywheresoftware.b4a.keywords.Common.False);
_nb._initialize(processBA,"GPS Watchdog","GPS Watchdog","LOW");
_nb._autocancel(anywheresoftware.b4a.keywords.Common.True);
_nb._smallicon(_iconbmp);
_nb._setdefaults(anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
// The nb6 builder's result becomes the foreground notification shown while the service runs;
// _service_start stops it before the service stops itself.
mostCurrent._service.AutomaticForegroundNotification = (android.app.Notification)(_nb._build("GPS Watchdog Actief","",BA.NumberToString(23),main.getObject()).getObject());
return "";
}
public static String  _service_destroy() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("534209794","gps check done",0);
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
String _result = "";
// reschedule the next watchdog run
if (_watchdogtime>0) { 
// The next run is scheduled before the check, so it is already set if _checkgps throws; with
// _watchdogtime 15 the alarm fires 15*60*1000 = 900,000 ms from now.
anywheresoftware.b4a.keywords.Common.StartServiceAtExact(processBA,"gps_watchdog",anywheresoftware.b4a.keywords.Common.DateTime.getNow()+(_watchdogtime*60*1000),anywheresoftware.b4a.keywords.Common.True);
 };
anywheresoftware.b4a.keywords.Common.LogImpl("534013188","gps check",0);
_result = _checkgps();
// The string returned by _checkgps ("Restarted", "Stopped due to inactivity" or "Running") is
// written to the event log.
dbhelp._eventlog(processBA,"WATCHDOG","Ran Watchdog, service is:"+_result);
mostCurrent._service.StopAutomaticForeground();
// Each run ends by stopping itself; the next run comes only from the alarm set above.
anywheresoftware.b4a.keywords.Common.StopService(processBA,gps_watchdog.getObject());
return "";
}
}
