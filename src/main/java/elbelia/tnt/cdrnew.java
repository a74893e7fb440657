package elbelia.tnt;

import anywheresoftware.b4a.BA;

public class cdrnew {
/**
 * The single instance through which this module reaches the dbhelp and starter modules; the
 * starter module holds the SQL1 connection used for both cdr and calls.
 */
private static cdrnew mostCurrent = new cdrnew();
/**
 * A code module has no instance object, so this always throws.
 */
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
/**
 * Recomputed on every phone state event, so a change to privacy.config takes effect on the next
 * call without a restart.
 */
public static boolean _disabled = false;
/**
 * Shared by recording and processing: it holds the last state written to cdr, or the last row
 * state seen while converting; "" means nothing seen yet.
 */
public static String  _laststate = "";
/**
 * Initialized lazily on the first event where READ_CONTACTS is granted, then reused for the life
 * of the process.
 */
public static contactsutils _cu = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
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
public elbelia.tnt.hoursproductsrunners _hoursproductsrunners = null;
public elbelia.tnt.products_search _products_search = null;
public elbelia.tnt.hoursproductsnum _hoursproductsnum = null;
public elbelia.tnt.alarmhelp _alarmhelp = null;
public elbelia.tnt.alarmservice _alarmservice = null;
public elbelia.tnt.alerts _alerts = null;
public elbelia.tnt.autosync _autosync = null;
public elbelia.tnt.customernew _customernew = null;
public elbelia.tnt.customerselect _customerselect = null;
public elbelia.tnt.demodata _demodata = null;
public elbelia.tnt.docselect _docselect = null;
public elbelia.tnt.documentviewer _documentviewer = null;
public elbelia.tnt.firebasemessaging _firebasemessaging = null;
public elbelia.tnt.firstrun _firstrun = null;
public elbelia.tnt.gps_watchdog _gps_watchdog = null;
public elbelia.tnt.hours_internal _hours_internal = null;
public elbelia.tnt.hoursproductsfilter _hoursproductsfilter = null;
public elbelia.tnt.hoursproductslist _hoursproductslist = null;
public elbelia.tnt.hoursproductsnew _hoursproductsnew = null;
public elbelia.tnt.hourstable _hourstable = null;
public elbelia.tnt.imageviewer _imageviewer = null;
public elbelia.tnt.pictures _pictures = null;
public elbelia.tnt.products_catalog _products_catalog = null;
public elbelia.tnt.products_tree _products_tree = null;
public elbelia.tnt.projectnew _projectnew = null;
public elbelia.tnt.projectsubcatnew _projectsubcatnew = null;
public elbelia.tnt.qrscanner _qrscanner = null;
public elbelia.tnt.serialaid _serialaid = null;
public elbelia.tnt.serialaid_service _serialaid_service = null;
public elbelia.tnt.servicecheck _servicecheck = null;
public elbelia.tnt.settings _settings = null;
public elbelia.tnt.signature _signature = null;
public elbelia.tnt.signaturecapture _signaturecapture = null;
public elbelia.tnt.starter _starter = null;
public elbelia.tnt.sync _sync = null;
public elbelia.tnt.sync_down_auto _sync_down_auto = null;
public elbelia.tnt.sync_full_auto _sync_full_auto = null;
public elbelia.tnt.taskdetail _taskdetail = null;
public elbelia.tnt.taskselect _taskselect = null;
public elbelia.tnt.taskviewer _taskviewer = null;
public elbelia.tnt.thanks _thanks = null;
public elbelia.tnt.widgethelpo _widgethelpo = null;
public elbelia.tnt.httputils2service _httputils2service = null;
/**
 * Returns "OFFHOOK" only when TelephonyManager reports 2 (a call in progress); ringing (1) and
 * idle (0) both come back as "IDLE".
 */
public static String  _getcallstate(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
 //BA.debugLineNum = 27;BA.debugLine="Public Sub GetCallState As String";
 //BA.debugLineNum = 29;BA.debugLine="Dim R As Reflector: R.Target = R.GetContext(Anoth";
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
// Uses the process context when one exists, so this also works when called from a service.
_r.Target = _r.GetContext((_ba.processBA == null ? _ba : _ba.processBA));
 //BA.debugLineNum = 30;BA.debugLine="R.Target = R.RunMethod2(\"getSystemService\", \"phon";
_r.Target = _r.RunMethod2("getSystemService","phone","java.lang.String");
 //BA.debugLineNum = 32;BA.debugLine="Return IIf(R.RunMethod(\"getCallState\") = 2, \"OFFH";
return ((BA.ObjectToNumber(_r.RunMethod("getCallState"))==2) ? "OFFHOOK" : "IDLE");
}
/**
 * Records one cdr row per change of phone state, after the privacy.config filters pass.
 */
public static String  _phonestatechanged(anywheresoftware.b4a.BA _ba,String _state,String _number,anywheresoftware.b4a.objects.IntentWrapper _args) throws Exception{
elbelia.tnt.contactsutils._cucontact _ccc = null;
anywheresoftware.b4a.objects.collections.List _cl = null;
// Stays "" when READ_CONTACTS is not granted or no contact matches the number; otherwise it is the
// first match's display name.
String _cn = "";
// Read twice: the first read decides whether recording is enabled, the second supplies the day and
// hour filters.
anywheresoftware.b4a.objects.collections.Map _cfg = null;
// Milliseconds since the epoch; compared with TimeParse results, which give today's date at the
// parsed time.
double _now = 0;
// 1 is Sunday and 7 is Saturday; for example, 4 looks up days_wednesday.
int _dow = 0;
 //BA.debugLineNum = 35;BA.debugLine="Public Sub phoneStateChanged(State As String, Numb";
 //BA.debugLineNum = 37;BA.debugLine="Dim ccc As CUContact";
_ccc = new elbelia.tnt.contactsutils._cucontact();
 //BA.debugLineNum = 38;BA.debugLine="Dim cl As List";
_cl = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 40;BA.debugLine="disabled = True";
_disabled = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLineNum = 43;BA.debugLine="Dim cfg As Map: cfg.Initialize";
_cfg = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 43;BA.debugLine="Dim cfg As Map: cfg.Initialize";
_cfg.Initialize();
 //BA.debugLineNum = 44;BA.debugLine="If File.Exists(File.DirInternal, \"privacy.config\"";
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"privacy.config")) { 
 //BA.debugLineNum = 45;BA.debugLine="cfg=File.ReadMap(File.DirInternal,\"privacy.confi";
_cfg = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"privacy.config");
 //BA.debugLineNum = 46;BA.debugLine="Log(cfg)";
anywheresoftware.b4a.keywords.Common.LogImpl("520709385",BA.ObjectToString(_cfg),0);
 //BA.debugLineNum = 47;BA.debugLine="If cfg.GetDefault(\"CDR\",False).As(String)=\"true\"";
if ((_cfg.GetDefault((Object)("CDR"),(Object)(anywheresoftware.b4a.keywords.Common.False))).equals((Object)("true"))) { 
 //BA.debugLineNum = 48;BA.debugLine="disabled = False";
_disabled = anywheresoftware.b4a.keywords.Common.False;
 };
 };
 //BA.debugLineNum = 50;BA.debugLine="If disabled Then";
if (_disabled) { 
 //BA.debugLineNum = 51;BA.debugLine="Log(\"CDR DISABLED\")";
anywheresoftware.b4a.keywords.Common.LogImpl("520709391","CDR DISABLED",0);
 }else {
 //BA.debugLineNum = 53;BA.debugLine="Log(\"PhoneStateChanged\")";
anywheresoftware.b4a.keywords.Common.LogImpl("520709395","PhoneStateChanged",0);
 //BA.debugLineNum = 57;BA.debugLine="Dim cn As String";
_cn = "";
 //BA.debugLineNum = 58;BA.debugLine="If rp.Check(rp.PERMISSION_READ_CONTACTS) Then";
if (_rp.Check("android.permission.READ_CONTACTS")) { 
 //BA.debugLineNum = 60;BA.debugLine="If cu.IsInitialized=False Then";
if (_cu.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
 //BA.debugLineNum = 61;BA.debugLine="cu.Initialize(ba)";
_cu._initialize(_ba.processBA == null ? _ba : _ba.processBA);
 };
 //BA.debugLineNum = 64;BA.debugLine="Log(Number)";
anywheresoftware.b4a.keywords.Common.LogImpl("520709401",_number,0);
 //BA.debugLineNum = 65;BA.debugLine="cl = cu.findContactsByPhone(Number,True,False)";
_cl = _cu._findcontactsbyphone(_number,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 66;BA.debugLine="If cl.Size>0 Then";
if (_cl.getSize()>0) { 
 //BA.debugLineNum = 67;BA.debugLine="ccc=cl.Get(0)";
_ccc = (elbelia.tnt.contactsutils._cucontact)(_cl.Get((int) (0)));
 //BA.debugLineNum = 68;BA.debugLine="cn=ccc.DisplayName";
_cn = _ccc.DisplayName;
 };
 };
 //BA.debugLineNum = 73;BA.debugLine="Log(\"CONTACT=\"&cn)";
anywheresoftware.b4a.keywords.Common.LogImpl("520709408","CONTACT="+_cn,0);
 //BA.debugLineNum = 80;BA.debugLine="cfg.Initialize";
_cfg.Initialize();
 //BA.debugLineNum = 81;BA.debugLine="If File.Exists(File.DirInternal,\"privacy.config\")";
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"privacy.config")) { 
 //BA.debugLineNum = 82;BA.debugLine="cfg=File.ReadMap(File.DirInternal,\"privacy.confi";
_cfg = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"privacy.config");
 //BA.debugLineNum = 83;BA.debugLine="If cfg.GetDefault(\"CDR\",True).As(Boolean)=False T";
// ReadMap gives strings, so each flag below is read as a Boolean.
if (BA.ObjectToBoolean(_cfg.GetDefault((Object)("CDR"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) { 
 //BA.debugLineNum = 84;BA.debugLine="Return";
if (true) return "";
 };
 //BA.debugLineNum = 86;BA.debugLine="Dim now As Double = DateTime.Now";
_now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 //BA.debugLineNum = 89;BA.debugLine="DateTime.TimeFormat = \"HH:mm\"";
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
 //BA.debugLineNum = 90;BA.debugLine="Dim dow As Int = DateTime.GetDayOfWeek(now) '1-Su";
_dow = anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfWeek((long) (_now));
 //BA.debugLineNum = 92;BA.debugLine="If cfg.GetDefault(\"days_all\",True).As(Boolean)=Fa";
if (BA.ObjectToBoolean(_cfg.GetDefault((Object)("days_all"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) { 
 //BA.debugLineNum = 94;BA.debugLine="If (dow = 1 AND cfg.GetDefault(\"days_sunday\",Tru";
if ((_dow==1 && BA.ObjectToBoolean(_cfg.GetDefault((Object)("days_sunday"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) || (_dow==2 && BA.ObjectToBoolean(_cfg.GetDefault((Object)("days_monday"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) || (_dow==3 && BA.ObjectToBoolean(_cfg.GetDefault((Object)("days_tuesday"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) || (_dow==4 && BA.ObjectToBoolean(_cfg.GetDefault((Object)("days_wednesday"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) || (_dow==5 && BA.ObjectToBoolean(_cfg.GetDefault((Object)("days_thursday"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) || (_dow==6 && BA.ObjectToBoolean(_cfg.GetDefault((Object)("days_friday"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) || (_dow==7 && BA.ObjectToBoolean(_cfg.GetDefault((Object)("days_saturday"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False)) { 
 //BA.debugLineNum = 95;BA.debugLine="Return";
if (true) return "";
 };
 };
 //BA.debugLineNum = 98;BA.debugLine="If cfg.GetDefault(\"hours_all\",True).As(Boolean)=F";
if (BA.ObjectToBoolean(_cfg.GetDefault((Object)("hours_all"),(Object)(anywheresoftware.b4a.keywords.Common.True)))==anywheresoftware.b4a.keywords.Common.False) { 
 //BA.debugLineNum = 99;BA.debugLine="If cfg.Get(\"hours_start\")<>\"\" And cfg.Get(\"hours_";
if ((_cfg.Get((Object)("hours_start"))).equals((Object)("")) == false && (_cfg.Get((Object)("hours_stop"))).equals((Object)("")) == false) { 
 // skip calls outside the configured time window
if (_now<anywheresoftware.b4a.keywords.Common.DateTime.TimeParse(BA.ObjectToString(_cfg.Get((Object)("hours_start")))) || _now>anywheresoftware.b4a.keywords.Common.DateTime.TimeParse(BA.ObjectToString(_cfg.Get((Object)("hours_stop"))))) { 
 //BA.debugLineNum = 101;BA.debugLine="Return";
if (true) return "";
 };
 };
 };
 };
 //BA.debugLineNum = 108;BA.debugLine="InitDB";
mostCurrent._dbhelp._initdb(_ba);
 //BA.debugLineNum = 110;BA.debugLine="Log(\"insert cdr \" & state & \"/\" & laststate)";
anywheresoftware.b4a.keywords.Common.LogImpl("520709452","insert cdr "+_state+"/"+_laststate,0);
 //BA.debugLineNum = 111;BA.debugLine="Log(\"Number\"&Number)";
anywheresoftware.b4a.keywords.Common.LogImpl("520709453","Number"+_number,0);
 //BA.debugLineNum = 112;BA.debugLine="If laststate<>State Then";
if ((_laststate).equals(_state) == false) { 
 //BA.debugLineNum = 113;BA.debugLine="SQL1.ExecNonQuery2(\"insert into cdr (tstamp,stat";
mostCurrent._starter._sql1.ExecNonQuery2("insert into cdr (tstamp,state,number,contact) values ((datetime('now','localtime')),?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_state),(Object)(_number),(Object)(_cn)}));
 //BA.debugLineNum = 114;BA.debugLine="laststate=State";
_laststate = _state;
 };
 };
 //BA.debugLineNum = 116;BA.debugLine="End Sub";
return "";
}
/**
 * Turns unconverted cdr rows into calls rows by pairing an OFFHOOK row with a later IDLE row for
 * the same number.
 */
public static String  _proccesscdr(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
// Carries the OFFHOOK number and stamp across rows until a matching IDLE row arrives.
String _num = "";
String _stamp = "";
int _i = 0;
String _s = "";
 //BA.debugLineNum = 119;BA.debugLine="Sub ProccesCDR";
 //BA.debugLineNum = 121;BA.debugLine="laststate=\"\"";
_laststate = "";
 //BA.debugLineNum = 123;BA.debugLine="Dim num As String=\"\"";
_num = "";
 //BA.debugLineNum = 124;BA.debugLine="Dim stamp As String=\"\"";
_stamp = "";
 //BA.debugLineNum = 126;BA.debugLine="Dim c As Cursor=SQL1.ExecQuery(\"select * from cdr";
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Ordered by id so that events are replayed in the order they were recorded.
_c = (anywheresoftware.b4a.sql.SQL.CursorWrapper) _c.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(mostCurrent._starter._sql1.ExecQuery("select * from cdr where converted isnull or converted='f' order by id")));
 //BA.debugLineNum = 127;BA.debugLine="For i=0 To c.RowCount-1";
{
final int step5 = 1;
// An empty cursor gives -1, so the loop body never runs.
final int limit5 = (int) (_c.getRowCount()-1);
_i = (int) (0) ;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5) ;_i = ((int)(0 + _i + step5))) {
 //BA.debugLineNum = 128;BA.debugLine="c.Position=i";
_c.setPosition(_i);
 //BA.debugLineNum = 129;BA.debugLine="Dim s As String = c.GetString(\"state\")";
_s = _c.GetString("state");
 //BA.debugLineNum = 132;BA.debugLine="If laststate<>s Then";
if ((_laststate).equals(_s) == false) { 
 //BA.debugLineNum = 134;BA.debugLine="If s=\"OFFHOOK\" Then";
if ((_s).equals("OFFHOOK")) { 
 //BA.debugLineNum = 135;BA.debugLine="num=c.GetString(\"number\")";
_num = _c.GetString("number");
 //BA.debugLineNum = 136;BA.debugLine="stamp=c.GetString(\"tstamp\")";
_stamp = _c.GetString("tstamp");
 }else if((_s).equals("IDLE") && (_num).equals(_c.GetString("number"))) { 
 //BA.debugLineNum = 144;BA.debugLine="SQL1.ExecNonQuery2(\"insert into calls (cdate";
mostCurrent._starter._sql1.ExecNonQuery2("insert into calls (cdate,cfrom,cto,number,contact) values (date(?),time(?),time(?),?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_stamp,_stamp,_c.GetString("tstamp"),_c.GetString("number"),_c.GetString("contact")}));
 //BA.debugLineNum = 145;BA.debugLine="SQL1.ExecNonQuery2(\"update cdr set converted='";
mostCurrent._starter._sql1.ExecNonQuery2("update cdr set converted='t' where id<? and (converted isnull or converted='f') ",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_c.GetInt("id"))}));
 };
 };
 //BA.debugLineNum = 152;BA.debugLine="laststate=s";
_laststate = _s;
 }
};
_c.Close();
 //BA.debugLineNum = 155;BA.debugLine="End Sub";
return "";
}
/**
 * Runs once per process. disabled starts False here; each phone state event sets it anew from
 * privacy.config.
 */
public static String  _process_globals() throws Exception{
 //BA.debugLineNum = 8;BA.debugLine="Sub Process_Globals";
 //BA.debugLineNum = 10;BA.debugLine="Dim disabled As Boolean=False";
_disabled = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 11;BA.debugLine="Dim laststate As String=\"\"";
_laststate = "";
 //BA.debugLineNum = 12;BA.debugLine="Dim cu As CUContacts";
_cu = new elbelia.tnt.contactsutils();
 //BA.debugLineNum = 13;BA.debugLine="Dim rp As RuntimePermissions";
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
 //BA.debugLineNum = 14;BA.debugLine="End Sub";
return "";
}
}
