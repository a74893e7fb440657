/*
 * Fills the local database with a fixed demo data set and then marks the install as demo. One
 * method does the work: it first builds a list of SQL insert statements in memory, covering
 * customers, one or two projects per customer, four sub-categories under every project, seven
 * products, and three hour entries dated today with their product lines. Only when the whole list
 * is built does it run the statements one at a time through the sql1 connection held by the
 * starter reference, logging and skipping any statement that throws. It ends by writing the text
 * DEMO to auth.txt in the internal directory, and it does so even when some inserts failed.
 */
package elbelia.tnt;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

/**
 * Code module: callers use its static methods, and the instance fields below are only reached
 * through the one shared instance in mostCurrent.
 */
public class demodata
{
    /**
     * Single shared instance. _rundemosql reaches the database by reading its _starter field and
     * then that field's _sql1 connection. That lookup happens inside the per-statement try, so an
     * exception raised while reaching or using the connection is caught and logged for each
     * statement in turn.
     */
    private static demodata mostCurrent = new demodata();
    /**
     * The module never hands out an object of its own, so every call to this method fails with a
     * RuntimeException instead of returning a value.
     */
    public static Object getObject()
    {
        throw new RuntimeException("Code module does not support this method.");
    }
    /**
     * These fields and the ones after them hold references to the app's other modules. All of them
     * start as null, and the only one this file reads is _starter, through mostCurrent.
     */
    public Common __c = null;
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
    public settings _settings = null;
    public customernew _customernew = null;
    public projectnew _projectnew = null;
    public projectsubcatnew _projectsubcatnew = null;
    public starter _starter = null;
    public hoursproductsnum _hoursproductsnum = null;
    public sync _sync = null;
    public hoursproductsrunners _hoursproductsrunners = null;
    public hoursproductslist _hoursproductslist = null;
    public alarmhelp _alarmhelp = null;
    public alarmservice _alarmservice = null;
    public alerts _alerts = null;
    public autosync _autosync = null;
    public customerselect _customerselect = null;
    public docselect _docselect = null;
    public documentviewer _documentviewer = null;
    public firebasemessaging _firebasemessaging = null;
    public firstrun _firstrun = null;
    public gps_watchdog _gps_watchdog = null;
    public hours_internal _hours_internal = null;
    public hoursproductsfilter _hoursproductsfilter = null;
    public hoursproductsnew _hoursproductsnew = null;
    public hourstable _hourstable = null;
    public imageviewer _imageviewer = null;
    public pictures _pictures = null;
    public products_catalog _products_catalog = null;
    public products_search _products_search = null;
    public products_tree _products_tree = null;
    public qrscanner _qrscanner = null;
    public serialaid _serialaid = null;
    public serialaid_service _serialaid_service = null;
    public servicecheck _servicecheck = null;
    public signature _signature = null;
    public signaturecapture _signaturecapture = null;
    public sync_down_auto _sync_down_auto = null;
    public sync_full_auto _sync_full_auto = null;
    public taskdetail _taskdetail = null;
    public taskselect _taskselect = null;
    public taskviewer _taskviewer = null;
    public thanks _thanks = null;
    public widgethelpo _widgethelpo = null;
    public httputils2service _httputils2service = null;
    /**
     * Declares no process-wide variables and returns the empty string. The subs in this module
     * return a String as their result even when they have nothing to report.
     */
    public static String  _process_globals() throws Exception
    {
        //BA.debugLineNum = 2;BA.debugLine="Sub Process_Globals";
        //BA.debugLineNum = 5;BA.debugLine="End Sub";
        return "";
    }
    /**
     * Builds every demo statement first and runs them only afterwards, so statement order equals
     * list order and each row is inserted after the rows its ids point to: customer, then project,
     * then that project's sub-categories, and later the hours rows and their product lines. The ba
     * argument is used only to record the last exception when an insert fails. The method always
     * returns the empty string, and it writes auth.txt last, after the insert loop has finished.
     */
    public static String _rundemosql(BA ba) throws Exception
    {
        // Collects the SQL statements in the order they will run. Every customer, project,
        // sub-category and product row sets modstamp with SQLite's time('now','localtime'). That
        // function gives only the local time of day as HH:MM:SS, with no date, and it is evaluated
        // at the moment each statement executes.
        List _q = null;
        // Holds the four sub-category names that are copied under every project. Changing this
        // list changes how many sub-category rows each project gets and therefore which ids exist.
        // Each name is pasted between single quotes straight into the statement text.
        List _subid = null;
        List _days = null;
        List _types = null;
        // One index variable shared by all the loops in this method, including the final execution
        // loop. Each loop sets it back to 0 before starting, so no loop relies on the value the
        // previous loop left behind.
        int _i = 0;
        // Today's date as text, read after DateTime's static date format is switched to
        // dd/MM/yyyy. That format stays in force for any later DateTime.Date call in the process.
        // For example, the fifth day of the third month is written as 05/03 followed by the
        // four-digit year. All three hours rows store this text in hdate.
        String _datestart = "";
        //BA.debugLineNum = 8;BA.debugLine="Sub RunDemoSQL";
        //BA.debugLineNum = 9;BA.debugLine="Dim q As List";
        _q = new List();
        //BA.debugLineNum = 10;BA.debugLine="Dim subid As List";
        _subid = new List();
        //BA.debugLineNum = 11;BA.debugLine="Dim days As List";
        _days = new List();
        //BA.debugLineNum = 12;BA.debugLine="Dim types As List";
        _types = new List();
        //BA.debugLineNum = 13;BA.debugLine="subid.Initialize";
        _subid.Initialize();
        //BA.debugLineNum = 14;BA.debugLine="days.Initialize";
        _days.Initialize();
        //BA.debugLineNum = 15;BA.debugLine="types.Initialize";
        _types.Initialize();
        //BA.debugLineNum = 18;BA.debugLine="subid.Add(\"Voorbereiding\")";
        _subid.Add((Object)("Voorbereiding"));
        //BA.debugLineNum = 19;BA.debugLine="subid.Add(\"Tekenen Plannen\")";
        _subid.Add((Object)("Tekenen Plannen"));
        //BA.debugLineNum = 20;BA.debugLine="subid.Add(\"Plaatsing\")";
        _subid.Add((Object)("Plaatsing"));
        //BA.debugLineNum = 22;BA.debugLine="subid.Add(\"Regiewerken\")";
        _subid.Add((Object)("Regiewerken"));
        //BA.debugLineNum = 28;BA.debugLine="q.Initialize";
        _q.Initialize();
        //BA.debugLineNum = 29;BA.debugLine="q.Add(\"insert into customers (id,name,modstamp) v";
        _q.Add((Object)("insert into customers (id,name,modstamp) values (1,'ABC Exports',(time('now','localtime')))"));
        //BA.debugLineNum = 30;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (10,1,'IndustriePark 12 - Antwerpen',(time('now','localtime')))"));
        //BA.debugLineNum = 31;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // The loop runs with i from 0 to 3, because subid holds four names. The limit is
            // computed once before the loop starts, so the number of passes is fixed when the loop
            // begins.
            final int step5 = 1;
            // Sub-category ids are i plus 100, so project 10 gets ids 100 to 103. Hour entries 1
            // and 2 later refer to id 103, which is the fourth name in subid (i = 3).
            final int limit5 = (int) (_subid.getSize()-1);
            // Resets the shared index before this loop starts counting.
            _i = (int) (0) ;
            for (;_i <= limit5 ;_i = _i + step5 ) {
                //BA.debugLineNum = 32;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+100)+",10,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 34;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (11,1,'Wilgenlaan 8b - Wilrijk',(time('now','localtime')))"));
        //BA.debugLineNum = 35;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // Same pattern for project 11 with base 200, giving ids 200 to 203. Each project loop
            // uses the next block of one hundred ids. The ranges stay apart only while subid holds
            // at most 100 names; with 101 names, project 10's last id would be 200 and would clash
            // with project 11's first.
            final int step8 = 1;
            final int limit8 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit8 ;_i = _i + step8 ) {
                //BA.debugLineNum = 36;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+200)+",11,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 40;BA.debugLine="q.Add(\"insert into customers (id,name,modstamp) v";
        _q.Add((Object)("insert into customers (id,name,modstamp) values (2,'ZFI Imports',(time('now','localtime')))"));
        //BA.debugLineNum = 41;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (20,2,'IndustriePark 387 - Hasselt',(time('now','localtime')))"));
        //BA.debugLineNum = 42;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // Project 20, the first project of customer 2, gets sub-category ids 300 to 303. Its
            // project row is added just before this loop, and the customer row just before that.
            final int step14 = 1;
            final int limit14 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit14 ;_i = _i + step14 ) {
                //BA.debugLineNum = 43;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+300)+",20,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 45;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (21,2,'Burgstraat 25 - Anderlecht',(time('now','localtime')))"));
        //BA.debugLineNum = 46;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // Project 21 gets ids 400 to 403. The base grows by 100 for each project loop in the
            // order the loops appear, not in step with the project id.
            final int step17 = 1;
            final int limit17 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit17 ;_i = _i + step17 ) {
                //BA.debugLineNum = 47;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+400)+",21,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 51;BA.debugLine="q.Add(\"insert into customers (id,name,modstamp) v";
        _q.Add((Object)("insert into customers (id,name,modstamp) values (3,'Bakker Joris',(time('now','localtime')))"));
        //BA.debugLineNum = 52;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (30,3,'Parklaan 221 - Waregem',(time('now','localtime')))"));
        //BA.debugLineNum = 53;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // Project 30, the first project of customer 3, gets ids 500 to 503.
            final int step20 = 1;
            final int limit20 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit20 ;_i = _i + step20 ) {
                //BA.debugLineNum = 54;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+500)+",30,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 56;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (31,3,'Molenstraat 12 - Waregem',(time('now','localtime')))"));
        //BA.debugLineNum = 57;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // Project 31 gets ids 600 to 603, the eighth block of one hundred.
            final int step23 = 1;
            final int limit23 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit23 ;_i = _i + step23 ) {
                //BA.debugLineNum = 58;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+600)+",31,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 62;BA.debugLine="q.Add(\"insert into customers (id,name,modstamp) v";
        _q.Add((Object)("insert into customers (id,name,modstamp) values (4,'Versmarkt Hola',(time('now','localtime')))"));
        //BA.debugLineNum = 63;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (40,4,'IndustriePark 387 - Hasselt',(time('now','localtime')))"));
        //BA.debugLineNum = 64;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // Project 40 gets ids 700 to 703. This project row has the same name text as project
            // 20 but a different id and customer, so the two stay separate rows.
            final int step26 = 1;
            final int limit26 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit26 ;_i = _i + step26 ) {
                //BA.debugLineNum = 65;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+700)+",40,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 67;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (41,4,'Burgstraat 25 - Anderlecht',(time('now','localtime')))"));
        //BA.debugLineNum = 68;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // Project 41 gets ids 800 to 803. Its name text repeats that of project 21 under
            // another customer.
            final int step29 = 1;
            final int limit29 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit29 ;_i = _i + step29 ) {
                //BA.debugLineNum = 69;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+800)+",41,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 73;BA.debugLine="q.Add(\"insert into customers (id,name,modstamp) v";
        _q.Add((Object)("insert into customers (id,name,modstamp) values (5,'Fam. Verstraete',(time('now','localtime')))"));
        //BA.debugLineNum = 74;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (50,5,'Eikenlaan 12 - Sinaai',(time('now','localtime')))"));
        //BA.debugLineNum = 75;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // Project 50, the only project of customer 5, gets ids 900 to 903. Hour entry 3 later
            // refers to project 50 and sub-category 903, the fourth name (i = 3), and so stays
            // consistent with this block.
            final int step32 = 1;
            final int limit32 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit32 ;_i = _i + step32 ) {
                //BA.debugLineNum = 76;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+900)+",50,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 80;BA.debugLine="q.Add(\"insert into customers (id,name,modstamp) v";
        _q.Add((Object)("insert into customers (id,name,modstamp) values (6,'Fam. Verbrugge',(time('now','localtime')))"));
        //BA.debugLineNum = 81;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (60,6,'Wilgenlaan 12 - Overpelt',(time('now','localtime')))"));
        //BA.debugLineNum = 82;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // Project 60, the only project of customer 6, gets ids 1000 to 1003. Because customers
            // 5 and 6 each have a single project, the next base of 1100 goes to project 70.
            final int step35 = 1;
            final int limit35 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit35 ;_i = _i + step35 ) {
                //BA.debugLineNum = 83;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+1000)+",60,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 87;BA.debugLine="q.Add(\"insert into customers (id,name,modstamp) v";
        _q.Add((Object)("insert into customers (id,name,modstamp) values (7,'Jan Verwilgen',(time('now','localtime')))"));
        //BA.debugLineNum = 88;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (70,7,'Wilgenlaan 200 - Overpelt',(time('now','localtime')))"));
        //BA.debugLineNum = 89;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // Project 70, the first project of customer 7, gets ids 1100 to 1103.
            final int step38 = 1;
            final int limit38 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit38 ;_i = _i + step38 ) {
                //BA.debugLineNum = 90;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+1100)+",70,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 92;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (71,7,'Zeedijk 225b - Knokke',(time('now','localtime')))"));
        //BA.debugLineNum = 93;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // Project 71 gets ids 1200 to 1203, the twelfth block.
            final int step41 = 1;
            final int limit41 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit41 ;_i = _i + step41 ) {
                //BA.debugLineNum = 94;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+1200)+",71,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 98;BA.debugLine="q.Add(\"insert into customers (id,name,modstamp) v";
        _q.Add((Object)("insert into customers (id,name,modstamp) values (8,'Wendy Winters',(time('now','localtime')))"));
        //BA.debugLineNum = 99;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (80,8,'Kerkstraat 25 - Damme',(time('now','localtime')))"));
        //BA.debugLineNum = 100;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // Project 80, the first project of customer 8, gets ids 1300 to 1303.
            final int step44 = 1;
            final int limit44 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit44 ;_i = _i + step44 ) {
                //BA.debugLineNum = 101;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+1300)+",80,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 103;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (81,8,'Rue de chanson 12 - Spa',(time('now','localtime')))"));
        //BA.debugLineNum = 104;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // Project 81 gets ids 1400 to 1403.
            final int step47 = 1;
            final int limit47 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit47 ;_i = _i + step47 ) {
                //BA.debugLineNum = 105;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+1400)+",81,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 109;BA.debugLine="q.Add(\"insert into customers (id,name,modstamp) v";
        _q.Add((Object)("insert into customers (id,name,modstamp) values (9,'ABMarkt N.V.',(time('now','localtime')))"));
        //BA.debugLineNum = 110;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (90,9,'Gentse baan 12 - Lebbeke',(time('now','localtime')))"));
        //BA.debugLineNum = 111;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // Project 90, the first project of customer 9, gets ids 1500 to 1503.
            final int step50 = 1;
            final int limit50 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit50 ;_i = _i + step50 ) {
                //BA.debugLineNum = 112;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+1500)+",90,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 114;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (91,9,'Kortijkstraat 50 - Deinze',(time('now','localtime')))"));
        //BA.debugLineNum = 115;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // Project 91 gets ids 1600 to 1603.
            final int step53 = 1;
            final int limit53 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit53 ;_i = _i + step53 ) {
                //BA.debugLineNum = 116;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+1600)+",91,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 120;BA.debugLine="q.Add(\"insert into customers (id,name,modstamp) v";
        _q.Add((Object)("insert into customers (id,name,modstamp) values (10,'Brouwerij Verbeke',(time('now','localtime')))"));
        //BA.debugLineNum = 121;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (100,10,'IndustriePark 10 - Brugge',(time('now','localtime')))"));
        //BA.debugLineNum = 122;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // Project 100 is the seventeenth project, so it gets ids 1700 to 1703. The base comes
            // from the loop's position in the sequence, not from the project id.
            final int step56 = 1;
            final int limit56 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit56 ;_i = _i + step56 ) {
                //BA.debugLineNum = 123;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+1700)+",100,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 125;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (101,10,'IndustriePark 14 - Brugge',(time('now','localtime')))"));
        //BA.debugLineNum = 126;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // Project 101 gets ids 1800 to 1803.
            final int step59 = 1;
            final int limit59 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit59 ;_i = _i + step59 ) {
                //BA.debugLineNum = 127;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+1800)+",101,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 129;BA.debugLine="q.Add(\"insert into customers (id,name,modstamp) v";
        _q.Add((Object)("insert into customers (id,name,modstamp) values (11,'Stad Wevergem',(time('now','localtime')))"));
        //BA.debugLineNum = 130;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (110,11,'Stadsplein 1 - Wevergem',(time('now','localtime')))"));
        //BA.debugLineNum = 131;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // Project 110, the first project of customer 11, gets ids 1900 to 1903.
            final int step62 = 1;
            final int limit62 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit62 ;_i = _i + step62 ) {
                //BA.debugLineNum = 132;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+1900)+",110,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 134;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (111,11,'Depotstraat 25 - Wevergem',(time('now','localtime')))"));
        //BA.debugLineNum = 135;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // Project 111 gets ids 2000 to 2003, the twentieth block.
            final int step65 = 1;
            final int limit65 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit65 ;_i = _i + step65 ) {
                //BA.debugLineNum = 136;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+2000)+",111,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 140;BA.debugLine="q.Add(\"insert into customers (id,name,modstamp) v";
        _q.Add((Object)("insert into customers (id,name,modstamp) values (12,'Maxi Markt',(time('now','localtime')))"));
        //BA.debugLineNum = 141;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (120,12,'Overstraat 12 - Veurne',(time('now','localtime')))"));
        //BA.debugLineNum = 142;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // Project 120, the first project of customer 12, gets ids 2100 to 2103.
            final int step68 = 1;
            final int limit68 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit68 ;_i = _i + step68 ) {
                //BA.debugLineNum = 143;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+2100)+",120,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 145;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (121,12,'Stationstraat 2 - Diksmuide',(time('now','localtime')))"));
        //BA.debugLineNum = 146;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // Project 121 gets ids 2200 to 2203.
            final int step71 = 1;
            final int limit71 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit71 ;_i = _i + step71 ) {
                //BA.debugLineNum = 147;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+2200)+",121,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 149;BA.debugLine="q.Add(\"insert into customers (id,name,modstamp) v";
        _q.Add((Object)("insert into customers (id,name,modstamp) values (13,'Sofie Somers',(time('now','localtime')))"));
        //BA.debugLineNum = 150;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (130,13,'Zomerstraat 25 - Zomergem',(time('now','localtime')))"));
        //BA.debugLineNum = 151;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // Project 130, the only project of customer 13, gets ids 2300 to 2303.
            final int step74 = 1;
            final int limit74 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit74 ;_i = _i + step74 ) {
                //BA.debugLineNum = 152;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+2300)+",130,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 155;BA.debugLine="q.Add(\"insert into customers (id,name,modstamp) v";
        _q.Add((Object)("insert into customers (id,name,modstamp) values (14,'Jurgen Jaars',(time('now','localtime')))"));
        //BA.debugLineNum = 156;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (140,14,'Kerkplein 15 - Sint-Eloois-Winkel',(time('now','localtime')))"));
        //BA.debugLineNum = 157;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // Project 140, the first project of customer 14, gets ids 2400 to 2403.
            final int step78 = 1;
            final int limit78 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit78 ;_i = _i + step78 ) {
                //BA.debugLineNum = 158;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+2400)+",140,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 160;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (141,14,'Zeedijk 12 - Wenduine',(time('now','localtime')))"));
        //BA.debugLineNum = 161;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // Project 141 gets ids 2500 to 2503.
            final int step81 = 1;
            final int limit81 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit81 ;_i = _i + step81 ) {
                //BA.debugLineNum = 162;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+2500)+",141,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 164;BA.debugLine="q.Add(\"insert into customers (id,name,modstamp) v";
        _q.Add((Object)("insert into customers (id,name,modstamp) values (15,'Zoe Van De Zomer',(time('now','localtime')))"));
        //BA.debugLineNum = 165;BA.debugLine="q.Add(\"insert into projects (id,customer_id,name,m";
        _q.Add((Object)("insert into projects (id,customer_id,name,modstamp) values (150,15,'Schoolstraat 25 - Knokke',(time('now','localtime')))"));
        //BA.debugLineNum = 166;BA.debugLine="For i = 0 To subid.Size - 1";
        {
            // This is the last sub-category loop: project 150, the only project of customer 15,
            // gets ids 2600 to 2603. In total that makes 26 project loops and 104 sub-category
            // rows. After it, the product rows 1 to 7 are added, then the hours rows and their
            // product lines, which refer to products 1, 2 and 3 only.
            final int step84 = 1;
            final int limit84 = (int) (_subid.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit84 ;_i = _i + step84 ) {
                //BA.debugLineNum = 167;BA.debugLine="q.Add(\"insert into projects_subcat (id,project_i";
                _q.Add((Object)("insert into projects_subcat (id,project_id,name,modstamp) values ("+BA.NumberToString(_i+2600)+",150,'"+BA.ObjectToString(_subid.Get(_i))+"',(time('now','localtime')))"));
            }
        };
        //BA.debugLineNum = 171;BA.debugLine="q.Add(\"insert into products (id,ean,sku,skudigits,";
        _q.Add((Object)("insert into products (id,ean,sku,skudigits,supplier,category,name,unit,modstamp) values (1,'0000000000001','AB-123','123','Leverancier A','Kabels','XVB Kabel 3G2.5','meter',(time('now','localtime')))"));
        //BA.debugLineNum = 172;BA.debugLine="q.Add(\"insert into products (id,ean,sku,skudigits,";
        _q.Add((Object)("insert into products (id,ean,sku,skudigits,supplier,category,name,unit,modstamp) values (2,'0000000000002','AB-124','124','Leverancier A','Kabels','XVB Kabel 3G1.5','meter',(time('now','localtime')))"));
        //BA.debugLineNum = 173;BA.debugLine="q.Add(\"insert into products (id,ean,sku,skudigits,";
        _q.Add((Object)("insert into products (id,ean,sku,skudigits,supplier,category,name,unit,modstamp) values (3,'0000000000003','AB-125','125','Leverancier A','Kabels','CAT 5e kabel','meter',(time('now','localtime')))"));
        //BA.debugLineNum = 174;BA.debugLine="q.Add(\"insert into products (id,ean,sku,skudigits,";
        _q.Add((Object)("insert into products (id,ean,sku,skudigits,supplier,category,name,unit,modstamp) values (4,'0000000000004','AB-126','126','Leverancier A','Kabels','CAT 6 Kabel','meter',(time('now','localtime')))"));
        //BA.debugLineNum = 175;BA.debugLine="q.Add(\"insert into products (id,ean,sku,skudigits,";
        _q.Add((Object)("insert into products (id,ean,sku,skudigits,supplier,category,name,unit,modstamp) values (5,'0000000000005','AB-127','127','Leverancier A','Stopcontacten','Stopcontact PB12','meter',(time('now','localtime')))"));
        //BA.debugLineNum = 176;BA.debugLine="q.Add(\"insert into products (id,ean,sku,skudigits,";
        _q.Add((Object)("insert into products (id,ean,sku,skudigits,supplier,category,name,unit,modstamp) values (6,'0000000000006','AB-128','128','Leverancier A','Stopcontacten','Stopcontact PB13','meter',(time('now','localtime')))"));
        //BA.debugLineNum = 177;BA.debugLine="q.Add(\"insert into products (id,ean,sku,skudigits,";
        _q.Add((Object)("insert into products (id,ean,sku,skudigits,supplier,category,name,unit,modstamp) values (7,'0000000000007','AB-129','129','Leverancier B','Accesoires','Wartel','meter',(time('now','localtime')))"));
        //BA.debugLineNum = 181;BA.debugLine="DateTime.DateFormat = \"dd/MM/yyyy\"";
        DateTime.setDateFormat("dd/MM/yyyy");
        //BA.debugLineNum = 182;BA.debugLine="Dim datestart As String";
        _datestart = "";
        //BA.debugLineNum = 183;BA.debugLine="datestart = DateTime.Date(DateTime.Now)";
        _datestart = DateTime.Date(DateTime.getNow());
        //BA.debugLineNum = 184;BA.debugLine="q.Add(\"insert into hours (id,customer_id,project_i";
        _q.Add((Object)("insert into hours (id,customer_id,project_id,project_subcat_id,hdate,start,stop,description,tstamp,sync,break,transport,stocklocation) values (1,1,10,103,'"+_datestart+"','08:00','10:00','Netwerk kabels trekken nieuwe burelen',(time('now','localtime')),'f',0,42,'Magazijn')"));
        //BA.debugLineNum = 185;BA.debugLine="q.Add(\"insert into hours_products (id,hours_id,pr";
        _q.Add((Object)("insert into hours_products (id,hours_id,product_id,num,sync) values (1,1,3,400,'f')"));
        //BA.debugLineNum = 188;BA.debugLine="q.Add(\"insert into hours (id,customer_id,project_i";
        _q.Add((Object)("insert into hours (id,customer_id,project_id,project_subcat_id,hdate,start,stop,description,tstamp,sync,break,transport,stocklocation) values (2,1,10,103,'"+_datestart+"','10:00','12:00','Verlichting nieuwe burelen',(time('now','localtime')),'f',0,0,'Magazijn')"));
        //BA.debugLineNum = 189;BA.debugLine="q.Add(\"insert into hours_products (id,hours_id,pr";
        _q.Add((Object)("insert into hours_products (id,hours_id,product_id,num,sync) values (2,2,2,233,'f')"));
        //BA.debugLineNum = 190;BA.debugLine="q.Add(\"insert into hours_products (id,hours_id,pr";
        _q.Add((Object)("insert into hours_products (id,hours_id,product_id,num,sync) values (3,2,1,20,'f')"));
        //BA.debugLineNum = 193;BA.debugLine="q.Add(\"insert into hours (id,customer_id,project_i";
        _q.Add((Object)("insert into hours (id,customer_id,project_id,project_subcat_id,hdate,start,stop,description,tstamp,sync,break,transport,stocklocation) values (3,5,50,903,'"+_datestart+"','12:30','17:00','Nazien deurbel',(time('now','localtime')),'f',0,56,'Magazijn')"));
        //BA.debugLineNum = 196;BA.debugLine="For i = 0 To q.Size - 1";
        {
            // Runs the collected statements in list order. With four sub-category names the list
            // holds 158 statements: 15 customers, 26 projects, 104 sub-categories, 7 products, 3
            // hours rows and 3 hours_products rows.
            final int step85 = 1;
            // The limit is fixed before the loop starts, so with 158 statements i runs from 0 to
            // 157. If the list were empty, the limit would be -1 and the body would never run.
            final int limit85 = (int) (_q.getSize()-1);
            _i = (int) (0) ;
            // Reuses the shared index. It is reset on the line above, so the value 3 left by the
            // last sub-category loop has no effect here.
            for (;_i <= limit85 ;_i = _i + step85 ) {
                // Each statement has its own try. A failing statement is recorded as the last
                // exception on the process BA (or on ba itself when there is none) and logged
                // together with its SQL text, and then the loop moves on to the next one. Nothing
                // is rolled back, so a run can leave a partial data set, and auth.txt is still
                // written afterwards.
                try {
                    //BA.debugLineNum = 198;BA.debugLine="starter.sql1.ExecNonQuery(q.Get(i))";
                    mostCurrent._starter._sql1.ExecNonQuery(BA.ObjectToString(_q.Get(_i)));
                } catch (Exception e) {
                    //BA.debugLineNum = 199;BA.debugLine="Catch";
                    (ba.processBA == null ? ba : ba.processBA).setLastException(e);
                    //BA.debugLineNum = 200;BA.debugLine="Log(\"Could not run:\" & q.Get(i))";
                    Common.LogImpl("632112840","Could not run:"+BA.ObjectToString(_q.Get(_i)),0);
                }
            }
        };
        //BA.debugLineNum = 205;BA.debugLine="File.WriteString(File.DirInternal,\"auth.txt\",\"DEM";
        File.WriteString(File.getDirInternal(),"auth.txt","DEMO");
        //BA.debugLineNum = 206;BA.debugLine="End Sub";
        return "";
    }
}
