/*
 * Runs as an Android service started at the alarm time set by alarmhelp; it checks today's
 * registered hours and posts a reminder notification when needed. The receiver class forwards its
 * intent to the service. onCreate sets up the shared process BA once and raises service_create,
 * and onStartCommand routes to handleStart, which raises service_start with the wrapped intent.
 * _service_start sums today's hour rows from the starter module's database and warns when there is
 * no working time or when complete records are still unsynchronised. It then asks alarmhelp to
 * schedule the next run.
 */
package elbelia.tnt;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import b4a.example.dateutils;

public class alarmservice extends Service{

	/**
	 * Set in onCreate and cleared in onDestroy. _service_start reaches the database and the
	 * ServiceHelper through it, so it needs a created instance.
	 */
	static alarmservice mostCurrent;

    /**
     * Created on the first onCreate in the process and kept for later service instances, so the
     * setup block below runs once per process.
     */
    public static BA processBA;
    private ServiceHelper _service;
public Common __c = null;
/**
 * These statics are created empty by _process_globals; _service_create then fills in the module
 * name and the icon.
 */
public static MediaPlayerWrapper _mp = null;
public static CanvasWrapper.BitmapWrapper _iconbmp = null;
public static String _modulename = "";
public static NotificationWrapper _notification = null;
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
public alerts _alerts = null;
public autosync _autosync = null;
public customernew _customernew = null;
public customerselect _customerselect = null;
public demodata _demodata = null;
public docselect _docselect = null;
public documentviewer _documentviewer = null;
public firebasemessaging _firebasemessaging = null;
public firstrun _firstrun = null;
public gps_watchdog _gps_watchdog = null;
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

/**
 * Starts alarmservice from a broadcast, passing the received intent along as the extra
 * "b4a_internal_intent".
 */
public static class alarmservice_BR extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BA.LogInfo("** Receiver (alarmservice) OnReceive **");
        android.content.Intent in = new android.content.Intent(context, alarmservice.class);
        if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
		ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
    }

}
	/**
	 * Returns the service class itself rather than an instance.
	 */
	public static Class<?> getObject() {
		return alarmservice.class;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
        // Skipped when a BA already exists, so main's initializeProcessGlobals and the handler
        // lookup table run only once per process; if the reflective call fails, creation is
        // aborted with a RuntimeException.
        if (processBA == null) {
            processBA = new BA(this, null, null, "elbelia.tnt", "elbelia.tnt.alarmservice");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
            // Fills the handler table that handleStart reads to find service_start.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "elbelia.tnt.alarmservice", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When this returns false, service_create is not raised here; onStartCommand raises it
        // later in its waiting runnable, just before handleStart, so the create event still comes
        // before the start event.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (alarmservice) Create ***");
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
    	// If the starter helper cannot run handleStart now, the runnable below is queued instead,
    	// and it raises both the pending create event and the start.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (alarmservice) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Android does not recreate the service after killing it, so the next run depends on the
		// time scheduled through alarmhelp.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
    	super.onTaskRemoved(rootIntent);
    }
    /**
     * Raises service_start only if such a handler exists. A handler with parameters receives the
     * start intent as an IntentWrapper, which is the case for _service_start here.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (alarmservice) Start **");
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
        BA.LogInfo("** Service (alarmservice) Destroy **");
		// Raised before the references are cleared, so _service_destroy can still stop the player.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported.
		return null;
	}public static String  _process_globals() throws Exception{
_mp = new MediaPlayerWrapper();
_iconbmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_modulename = "";
_notification = new NotificationWrapper();
return "";
}
public static String  _service_create() throws Exception{
_modulename = "Alarm Service";
// Loads the asset icon scaled to exactly 24 by 24 dip, because the aspect ratio is not kept; it
// becomes the small icon of the reminder.
_iconbmp = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"icon_bw.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (24)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (24)),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _service_destroy() throws Exception{
if (_mp.IsInitialized() && _mp.IsPlaying()) { 
_mp.Stop();
 };
return "";
}
/**
 * Reads today's hours and picks at most one message, with missing hours taking precedence over
 * unsynchronised records. It notifies only if a message was set, and always schedules the next
 * alarm before returning.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
nb6 _notbuilder = null;
anywheresoftware.b4a.objects.collections.Map _config = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = null;
long _today = 0L;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
int _day_working = 0;
int _day_night1 = 0;
int _i = 0;
String _message = "";
int _start_time = 0;
int _stop_time = 0;
int _break1 = 0;
int _customer_id0 = 0;
_notbuilder = new nb6();
anywheresoftware.b4a.keywords.Common.LogImpl("524117251","Alarmservice",0);
anywheresoftware.b4a.keywords.Common.LogImpl("524117252",_startingintent.getAction(),0);
_config = new anywheresoftware.b4a.objects.collections.Map();
_config.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"alerts.config")) { 
anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"alerts.config");
 }else {
_config.Put((Object)("type"),(Object)("bericht"));
 };
_cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_today = 0L;
_today = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// hdate is matched against today's date in dd/MM/yyyy form, and start and stop are parsed as
// HH:mm, so stored values must use those forms.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
_cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
 // hours registered for today
_cursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(_cursor, mostCurrent._starter._sql1.ExecQuery2("select hours.id,coalesce(customers.name,'??'),coalesce(projects.name,'??') || ' ' || hours.description,hours.customer_id,hours.project_id,hours.start,hours.stop,hours.break,hours.start || '->' || coalesce(hours.stop,'??'),projects.name,projects_subcat.name from hours left outer join customers on (customers.id=hours.customer_id) left outer join projects on (projects.id=hours.project_id) left outer join projects_subcat on (projects_subcat.id=hours.project_subcat_id) where hdate=? order by case when hours.customer_id=-1 then 0 else 1 end,hours.start",new String[]{anywheresoftware.b4a.keywords.Common.DateTime.Date(_today)}));
_day_working = (int) (0);
_day_night1 = (int) (0);
{
final int step73 = 1;
// With no rows the limit is -1, and the loop body never runs.
final int limit73 = (int) (_cursor.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit73 ;_i = _i + step73 ) {
_cursor.setPosition(_i);
_start_time = 0;
_stop_time = 0;
_break1 = (int) (0);
_customer_id0 = 0;
// A row whose times are still empty (an entry in progress) adds no time.
if (_cursor.GetString("start") == null || _cursor.GetString("stop") == null) {
if (true) continue;
 };
// TimeParse gives ticks for today at that time. The int casts keep only the low 32 bits, but the
// difference of two such values stays exact while it is under about 24.8 days, so stop minus start
// is the true duration in milliseconds.
_start_time = (int) (anywheresoftware.b4a.keywords.Common.DateTime.TimeParse(_cursor.GetString("start")));
_stop_time = (int) (anywheresoftware.b4a.keywords.Common.DateTime.TimeParse(_cursor.GetString("stop")));
// Break is stored in minutes. Example: 08:00 to 16:30 with a break of 30 gives 30600000 - 1800000
// = 28800000 ms, which is eight hours.
_break1 = (int) (_cursor.GetInt("break")*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute);
_customer_id0 = _cursor.GetInt2((int) (3));
 // customer id -1 marks non-working time
if (_customer_id0!=-1) { 
_day_working = (int) (_day_working+(_stop_time-_start_time-_break1));
 }else {
_day_night1 = (int) (_day_night1+(_stop_time-_start_time-_break1));
 };
 }
};
_message = "";
// Zero covers no rows, only non-working or unfinished rows, or durations that sum to zero.
if (_day_working==0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("524117289","Geen Uren ?",0);
anywheresoftware.b4a.keywords.Common.LogImpl("524117290",BA.NumberToString(_cursor.getRowCount()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("524117291",BA.NumberToString(_day_working),0);
_message = "Geen uren ingevuld !!!";
 };
// The sync check runs only when hours were found, so the two messages never combine.
if ((_message).equals("")) { 
 // complete hour records that were not synchronised yet
_cursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// A complete row has every date, time, customer and project field set, a non-zero customer and
// project, and stop after start. stop>start compares text, which orders zero-padded HH:mm values
// correctly. Any such row whose sync is still null triggers the message.
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(_cursor1, mostCurrent._starter._sql1.ExecQuery("select id,tstamp,hdate,start,stop,description,customer_id,project_id,coalesce(project_subcat_id,0) as project_subcat_id,coalesce(break,0) as break from hours where stop>start and sync isnull and not hdate isnull and not start isnull and not stop isnull and not customer_id isnull and not customer_id=0 and not project_id isnull and not project_id=0;"));
if (_cursor1.getRowCount()>0) { 
_message = "Uren niet gesynchroniseerd !!!";
 };
_cursor1.Close();
 };
_cursor.Close();
if ((_message).equals("") == false) { 
// Built with auto-cancel and with the icon loaded in _service_create.
_notbuilder._initialize(processBA,"Contoso alarm",_modulename,"DEFAULT")._autocancel(anywheresoftware.b4a.keywords.Common.True)._smallicon(_iconbmp);
_notification = _notbuilder._build(_message,"",BA.NumberToString(1),main.getObject());
// Android keys notifications by id, so each reminder with id 33 replaces the previous one instead
// of stacking.
_notification.Notify((int) (33));
 };
// Ends the automatic foreground mode before the run finishes.
mostCurrent._service.StopAutomaticForeground();
// Scheduling the next start from here keeps the alarm chain going; without this call no further
// alarm would be set after this run.
mostCurrent._alarmhelp._setupalarm(processBA);
return "";
}
/**
 * Stops the player only when it is initialised and playing, the same check that _service_destroy
 * makes.
 */
public static String  _stopplaying() throws Exception{
if (_mp.IsInitialized() && _mp.IsPlaying()) { 
_mp.Stop();
 };
return "";
}
}
