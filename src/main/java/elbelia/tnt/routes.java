/*
 * Turns the stored GPS points of one day into driving routes in the local database, with every
 * query going through mostCurrent._starter._sql1. _buildroutes first fills in missing step
 * distance and speed on the gps rows. It then walks the points not yet covered by a saved route,
 * adds up distance while speed is in the moving range, and writes a routes row when a long enough
 * stop follows a long enough drive. Route endpoints are matched to customers and projects by
 * _findlocation, and _getroutecustomerstring turns a route row's stored ids back into a display
 * name. _parsedatetime and _total_seconds convert the text timestamps to milliseconds and whole
 * seconds.
 */
package elbelia.tnt;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

public class routes {
    /**
     * Static instance whose _starter field supplies the SQL connection; all module fields below
     * are declared null here.
     */
    private static routes mostCurrent = new routes();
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
    public demodata _demodata = null;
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

    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * _whichday is a tick value. Both passes select rows whose date(tstamp) equals that day
     * formatted as yyyy-MM-dd, and the results go to the gps and routes tables, so the returned
     * string is always empty.
     */
    public static String _buildroutes(BA ba, long _whichday) throws Exception {
        SQL.CursorWrapper _c = null;
        // Changes the shared DateTime format that DateTime.Date uses for both query parameters
        // below, and leaves it changed when the method returns.
        DateTime.setDateFormat("yyyy-MM-dd");
        SQL.CursorWrapper _rc = null;
        double _lasttime = 0.0d;
        LocationWrapper _lastloc = new LocationWrapper();
        LocationWrapper _locstart = new LocationWrapper();
        double _speed = 0.0d;
        double _lasttimeplus = 0.0d;
        String _startdate = "";
        String _enddate = "";
        float _dist = 0.0f;
        _c = new SQL.CursorWrapper();
        _c = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(_c, mostCurrent._starter._sql1.ExecQuery2("select * from gps where date(tstamp)=? order by tstamp", new String[]{DateTime.Date(_whichday)}));
        Common.LogImpl("617891335", "Found gps points:" + BA.NumberToString(_c.getRowCount()), 0);
        _lasttime = 0.0d;
        LocationWrapper _l2 = new LocationWrapper();
        // limit is the row count minus one, so an empty result skips the loop.
        int limit = _c.getRowCount() - 1;
        int _i = 0;
        while (true) {

            if (_i > limit) {
                break;
            }

            _c.setPosition(_i);

            // fill in distance and speed for points that have none yet
            if (_i > 0 && _c.GetString("speed") == null) {
                // _lastloc holds the previous row, set at the end of the prior iteration, which is
                // why row 0 never gets a distance or speed.
                _l2.Initialize();
                _l2.setLongitude(_c.GetDouble("lon"));
                _l2.setLatitude(_c.GetDouble("lat"));

                double _stepdistance = _l2.DistanceTo(_lastloc.getObject());
                // Speed is metres per whole second since the previous row, at least one;
                // _total_seconds truncates, so 50 m over 10.8 s gives 5 m/s.
                _speed = _stepdistance / Math.max(1, _total_seconds(ba, (long) (_parsedatetime(ba, _c.GetString("tstamp")) - _lasttime)));


                // Rows that already have a speed keep their stored values and are not recomputed.
                mostCurrent._starter._sql1.ExecNonQuery2("update gps set distance=?,speed=? where id=?", Common.ArrayToList(new String[]{BA.NumberToString(_stepdistance), BA.NumberToString(_speed), BA.NumberToString(_c.GetDouble("id"))}));
            }
            // Every row becomes the previous point for the next one, whether or not it was
            // updated.
            _lastloc.Initialize();
            _lastloc.setLongitude(_c.GetDouble("lon"));
            _lastloc.setLatitude(_c.GetDouble("lat"));

            // After the loop, _lasttime holds the timestamp of the day's last point, and the
            // second pass reads it unchanged.
            _lasttime = _parsedatetime(ba, _c.GetString("tstamp"));

            _i = _i + 1;
        }
        _c.Close();

        _rc = new SQL.CursorWrapper();
        // Reads only points later than the latest tostamp saved for this day; with no route yet,
        // coalesce gives 0.
        _rc = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(_rc, mostCurrent._starter._sql1.ExecQuery2("select * from gps where date(tstamp)=? and tstamp>(select coalesce(max(tostamp),0) from routes where date(tostamp)=?)  order by tstamp", new String[]{DateTime.Date(_whichday), DateTime.Date(_whichday)}));
        Common.LogImpl("617891370", "Found gps points for routes:" + BA.NumberToString(_rc.getRowCount()), 0);
        _startdate = "";
        _enddate = "";
        _dist = 0.0f;
        limit = _rc.getRowCount() - 1;
        _i = 0;
        while (true) {

            if (_i > limit) {
                break;
            }

            _rc.setPosition(_i);
            // Values are in metres per second and metres, as stored by the first pass.
            double _speed2 = _rc.GetDouble("speed");
            double _distance = _rc.GetDouble("distance");
            double _theparsedatetime = _parsedatetime(ba, _rc.GetString("tstamp"));

            // speeds (m/s) outside this range count as standing still
            if (_speed2 <= 2.22d || _speed2 >= 55.55d) {
                // a stop of over 300 seconds after more than 1000 m ends a route
                if (_total_seconds(ba, (long) (_theparsedatetime - _lasttimeplus)) <= 300 || _dist <= 1000.0f) {
                    // Reached when the stop is still short or the drive so far is 1000 m or less.
                    // The true branch swaps the current time into _lasttimeplus and the old anchor
                    // into _theparsedatetime, and the assignment at the end of the loop puts the
                    // anchor back, so the stop keeps being measured from the last moving point.
                    if (_total_seconds(ba, (long) (_lasttime - _lasttimeplus)) <= 300 || _dist > 1000.0f) {
                        double _lasttimeplus2 = _lasttimeplus;
                        _lasttimeplus = _theparsedatetime;
                        _theparsedatetime = _lasttimeplus2;
                    } else {
                        // Drops the distance gathered so far; _lasttimeplus becomes 0 at the end
                        // of the loop, and the next moving point starts a new route.
                        _theparsedatetime = 0.0d;
                        _dist = 0.0f;
                    }
                } else {
                    // A result of 0 means no customer or project lies within 500 m of that
                    // endpoint.
                    int _customerfrom = _findlocation(ba, "customers", _locstart);
                    int _projectfrom = _findlocation(ba, "projects", _locstart);
                    int _customerto = _findlocation(ba, "customers", _lastloc);
                    int _projectto = _findlocation(ba, "projects", _lastloc);
                    Common.LogImpl("617891407", "Found route: distance=" + BA.NumberToString(_dist) + ",from=" + _startdate + ",to=" + _enddate, 0);
                    // _startdate and _enddate are the tstamp strings of the route's first and last
                    // moving points.
                    mostCurrent._starter._sql1.ExecNonQuery2("insert into routes (distance,fromstamp,fromlon,fromlat,tostamp,tolon,tolat,fromcustomer,fromproject,tocustomer,toproject) values (?,?,?,?,?,?,?,?,?,?,?)", Common.ArrayToList(new String[]{BA.NumberToString(_dist), _startdate, BA.NumberToString(_locstart.getLongitude()), BA.NumberToString(_locstart.getLatitude()), _enddate, BA.NumberToString(_lastloc.getLongitude()), BA.NumberToString(_lastloc.getLatitude()), BA.NumberToString(_customerfrom), BA.NumberToString(_projectfrom), BA.NumberToString(_customerto), BA.NumberToString(_projectto)}));
                    _dist = 0.0f;
                    _theparsedatetime = 0.0d;
                }
            } else {
                _enddate = _rc.GetString("tstamp");
                _lastloc.Initialize();
                _lastloc.setLongitude(_rc.GetDouble("lon"));
                _lastloc.setLatitude(_rc.GetDouble("lat"));

                // A zero sum marks the first moving point of a new route. A moving point whose
                // stored distance is 0 leaves the sum at zero, so the next moving point becomes
                // the start again.
                if (_dist == 0.0f) {
                    _locstart.Initialize();
                    _locstart.setLongitude(_rc.GetDouble("lon"));
                    _locstart.setLatitude(_rc.GetDouble("lat"));

                    _startdate = _enddate;
                }

                _dist = (float) (_dist + _distance);
            }

            _i = _i + 1;
            // After a moving row, _lasttimeplus is that row's time; after a reset or a saved route
            // it is 0. Example: moving at 10:00:00 with 1500 m summed, then a stationary point at
            // 10:06:00 gives 360 s > 300 and 1500 > 1000, so a route is saved.
            _lasttimeplus = _theparsedatetime;

        }
        // A drive still open when the points run out is not saved; its points stay after the last
        // tostamp and are read again on the next call.
        _rc.Close();

        return "";
    }

    /**
     * _str must match yyyy-MM-dd HH:mm:ss, and the result is in milliseconds since the epoch. The
     * shared format is switched only for the parse and then restored, so _buildroutes keeps its
     * date-only format.
     */
    public static long _parsedatetime(BA ba, String _str) throws Exception {
        String _dt = DateTime.getDateFormat();
        DateTime.setDateFormat("yyyy-MM-dd HH:mm:ss");
        long _q = DateTime.DateParse(_str);

        DateTime.setDateFormat(_dt);
        return _q;
    }

    /**
     * _prefix picks the column pair, e.g. "from" reads fromproject and fromcustomer. A project id
     * above 0 takes precedence and gives "customer (project)". The customer id is looked up only
     * when the project id is 0 or less, and a lookup that does not return exactly one row gives
     * "?".
     */
    public static String _getroutecustomerstring(BA ba, SQL.CursorWrapper _r, String _prefix) throws Exception {
        String _sproject = "";
        String _scustomer = "";
        SQL.CursorWrapper _c = null;
        _sproject = _prefix + "project";
        _scustomer = _prefix + "customer";
        if (_r.GetInt(_sproject) > 0) {
            _c = new SQL.CursorWrapper();
            // The left join still finds a project that has no matching customer.
            _c = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(_c, mostCurrent._starter._sql1.ExecQuery2("select projects.name as projectname,customers.name as customername from projects left outer join customers on (customers.id=projects.customer_id) where projects.id=?", new String[]{BA.NumberToString(_r.GetInt(_sproject))}));
            if (_c.getRowCount() == 1) {
                _c.setPosition(0);
                String _s = _c.GetString("customername") + " (" + _c.GetString("projectname") + ")";
                _c.Close();
                return _s;
            }
            // A project id that is not found returns "?" without trying the customer id.
            _c.Close();
        } else if (_r.GetInt(_scustomer) > 0) {
            _c = new SQL.CursorWrapper();
            _c = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(_c, mostCurrent._starter._sql1.ExecQuery2("select customers.name as customername from customers where id=?", new String[]{BA.NumberToString(_r.GetInt(_scustomer))}));
            if (_c.getRowCount() == 1) {
                _c.setPosition(0);
                String _s = _c.GetString("customername");
                _c.Close();
                return _s;
            }
            _c.Close();
        }
        return "?";
    }

    /**
     * Linear scan that returns the id of the first row within 500 m of _l3, in whatever order the
     * unsorted query yields. It returns 0 when no row is that close or no row has a location.
     * _tabelname is concatenated into the SQL, so it must name a table with id, lat and lon
     * columns.
     */
    public static int _findlocation(BA ba, String _tabelname, LocationWrapper _l3) throws Exception {
        SQL.CursorWrapper _c = null;
        _c = new SQL.CursorWrapper();
        LocationWrapper _rl2 = new LocationWrapper();

        // Rows whose lat or lon is null or zero are left out.
        _c = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(_c, mostCurrent._starter._sql1.ExecQuery("select id,lat,lon from " + _tabelname + " where not (lat isnull or lat=0) and not (lon isnull or lon=0)"));
        Common.LogImpl("618087941", "table=" + _tabelname + ",length=" + BA.NumberToString(_c.getRowCount()), 0);

        int limit = _c.getRowCount() - 1;
        int _i = 0;
        while (true) {

            if (_i > limit) {
                _c.Close();
                return 0;
            }
            _c.setPosition(_i);

            _rl2.Initialize();
            _rl2.setLatitude(_c.GetDouble("lat"));
            _rl2.setLongitude(_c.GetDouble("lon"));


            // first entry within 500 m counts as a match
            if (_l3.DistanceTo(_rl2.getObject()) < 500.0f) {
                int _id = _c.GetInt("id");
                _c.Close();
                return _id;
            }

            _i++;
        }
    }

    /**
     * Returns an empty string and does nothing else, as does _python.
     */
    public static String _process_globals() throws Exception {
        return "";
    }

    /**
     * Converts milliseconds to whole seconds, truncating toward zero: 10800 gives 10 and -1500
     * gives -1.
     */
    public static long _total_seconds(BA ba, long _a) throws Exception {
        return (long) (_a / 1000.0d);
    }

    public static String _python(BA ba) throws Exception {
        return "";
    }
}
