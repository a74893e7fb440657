/*
 * Robolectric tests that call B4A code modules directly, passing the BA of the starter service and
 * using its open database, starter._sql1. Before each test, starter is started through the Host so
 * that both are ready. The helpers find an alarm by its service, build an expected local instant
 * from a day offset and a clock time, and name today for the days_ keys in config files. The test
 * groups follow the modules: demodata fills tables, dbhelp logs events and schedules autosync,
 * functions reads configs and styles views, routes turns gps rows into trips, cdrnew records and
 * pairs calls, and alarmhelp schedules the reminder.
 */
package elbelia.tnt;

import static elbelia.tnt.MainTest.one;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;

/** The code modules functions, dbhelp, demodata, routes, cdrnew and alarmhelp on the database starter opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CodeModulesTest {
    /**
     * Indexed by GetDayOfWeek minus one, since that value runs from 1 for Sunday to 7 for
     * Saturday.
     */
    private static final String[] DAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
    private final Host host = new Host();
    private BA ba;

    @Before
    public void startStarter() {
        // Starting the starter service first makes _sql1 and processBA available to every test.
        host.service(starter.class.getName(), new Intent(Host.app(), starter.class));
        ba = starter.processBA;
    }

    /** When the alarm that starts this service goes off, or 0 when none is set. */
    private static long alarm(Class<?> service) {
        AlarmManager am = (AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE);
        // Unlike AutoSyncTest.alarm, this matches any class nested in the service by the name
        // prefix service$, and the first match wins.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().startsWith(service.getName() + "$"))
                return a.getTriggerAtMs();
        return 0;
    }

    private static long at(int daysAhead, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // The day is added before the fields are read back, so month and year ends roll over
        // correctly; at(1, 0, 0) is the coming midnight, with seconds and milliseconds at zero.
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), hour, minute, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String today() {
        return DAYS[DateTime.GetDayOfWeek(DateTime.getNow()) - 1];
    }

    // ---- demodata

    @Test
    public void demoDataFillsAnEmptyDatabase() throws Exception {
        // A single call fills the empty tables; the four counts are joined into one string so that
        // one query checks them all.
        demodata._rundemosql(ba);
        assertEquals("15 26 104 7", one("select (select count(*) from customers)||' '||(select count(*) from projects)"
                + "||' '||(select count(*) from projects_subcat)||' '||(select count(*) from products)"));
        DateTime.setDateFormat("dd/MM/yyyy");
        // hdate is compared with dd/MM/yyyy text, so that format is set before Date builds today's
        // value.
        assertEquals("3", one("select count(*) from hours where hdate=?", DateTime.Date(DateTime.getNow())));
        // Each of today's three demo hours rows has a product link, and auth.txt holds DEMO.
        assertEquals("3", one("select count(*) from hours_products where hours_id in (select id from hours)"));
        assertEquals("DEMO", File.ReadString(File.getDirInternal(), "auth.txt"));
    }

    // ---- dbhelp

    @Test
    public void eventLogWritesAnUnsyncedEventAndInitDbPurgesSyncedOnesOnTheSameConnection() throws Exception {
        starter._sql1.ExecNonQuery("create temp table marker (x)"); // lives only on this connection
        starter._sql1.ExecNonQuery("insert into events (eventtype,eventtext,tstamp,sync) values ('OLD','synced','2024-01-01 10:00:00',1)");
        // _eventlog stores its event unsynced and purges the synced OLD row. Because a temp table
        // disappears with its connection, querying temp.marker without an error shows the same
        // connection is still in use.
        dbhelp._eventlog(ba, "SERVICECHECK", "ran");
        assertEquals("SERVICECHECK ran f", one("select eventtype||' '||eventtext||' '||sync from events"));
        // tstamp is local time, within five seconds of now.
        assertEquals("1", one("select abs(strftime('%s',tstamp)-strftime('%s','now','localtime'))<5 from events"));
        assertEquals("0", one("select count(*) from temp.marker"));
        assertTrue(new java.io.File(File.getDirInternal(), "tnt.db").exists());
    }

    @Test
    public void setAutoSyncSchedulesFullBeforeDownAndCancelsBoth() throws Exception {
        dbhelp._setautosync(ba); // no file
        // A sum of zero means neither alarm is set.
        assertEquals(0, alarm(sync_full_auto.class) + alarm(sync_down_auto.class));

        // Host.config writes the key and value pairs into the named file.
        Host.config("autosync.config", "FULL", true, "FULL_TIME", "00:00", "DOWN", true, "DOWN_TIME", "00:00");
        dbhelp._setautosync(ba);
        // 00:00 today has already passed, so the full alarm is for tomorrow at midnight; with both
        // kinds on, only full is scheduled.
        assertEquals(at(1, 0, 0), alarm(sync_full_auto.class)); // already past today: tomorrow
        assertEquals(0, alarm(sync_down_auto.class));

        Host.config("autosync.config", "FULL", false, "DOWN", true, "DOWN_TIME", "23:59");
        dbhelp._setautosync(ba);
        assertEquals(0, alarm(sync_full_auto.class));
        long today = at(0, 23, 59);
        // Down at 23:59 is due today, unless the test runs during the last minute of the day, in
        // which case it is due tomorrow.
        assertEquals(today > DateTime.getNow() ? today : at(1, 23, 59), alarm(sync_down_auto.class));

        // Deleting the file and rescheduling cancels the down alarm that was set earlier.
        File.Delete(File.getDirInternal(), "autosync.config");
        dbhelp._setautosync(ba);
        assertEquals(0, alarm(sync_down_auto.class));
    }

    // ---- functions

    @Test
    public void checkPrivacyReadsTheFlagsOfPrivacyConfig() throws Exception {
        // The result is true when GPS is off, when today is switched off, or when the current time
        // is outside the hours window; it is false without the file and when everything allows
        // recording.
        assertFalse(functions._checkprivacy(ba)); // no file
        Host.config("privacy.config", "GPS", false);
        assertTrue(functions._checkprivacy(ba));
        Host.config("privacy.config", "GPS", true, "days_all", false, "days_" + today(), false);
        assertTrue(functions._checkprivacy(ba));
        // Taking GetDayOfWeek % 7 gives the day after today: Monday (2) picks DAYS[2], tuesday,
        // and Saturday (7) wraps around to sunday.
        String otherDay = DAYS[DateTime.GetDayOfWeek(DateTime.getNow()) % 7];
        Host.config("privacy.config", "GPS", true, "days_all", false, "days_" + otherDay, false, "hours_all", true);
        assertFalse(functions._checkprivacy(ba));
        // This file has neither GPS nor day keys, so the 00:00 to 00:00 window alone makes the
        // result true.
        Host.config("privacy.config", "hours_all", false, "hours_start", "00:00", "hours_stop", "00:00");
        assertTrue(functions._checkprivacy(ba)); // now is past the window
    }

    @Test
    public void serverSettingsComeFromTheirMapFile() throws Exception {
        // Without serversettings.map the default is not used, and the result is empty text.
        assertEquals("", functions._getserversetting(ba, "gps_tijdsinterval", "60"));
        Host.config("serversettings.map", "tablechoices", "Werf,Atelier");
        assertEquals("Werf,Atelier", functions._getserversetting(ba, "tablechoices", ""));
        // With the file present, a key that is missing from it gives the default.
        assertEquals("60", functions._getserversetting(ba, "gps_tijdsinterval", "60"));
    }

    @Test
    public void textTimeAndQueryHelpers() throws Exception {
        DateTime.setDateFormat("dd/MM/yyyy");
        DateTime.setTimeFormat("HH:mm");
        // The shape of the check is four digits followed by six two-digit groups and three digits,
        // separated by dots; the next line shows that the shared formats set above are still in
        // place.
        assertTrue(functions._getccheck(ba).matches("\\d{4}\\.\\d\\d\\.\\d\\d\\.\\d\\d\\.\\d\\d\\.\\d\\d\\.\\d{3}"));
        assertEquals("dd/MM/yyyy HH:mm", DateTime.getDateFormat() + " " + DateTime.getTimeFormat());

        long t = new GregorianCalendar(2024, Calendar.JANUARY, 5, 7, 3, 9).getTimeInMillis();
        // Seconds are kept: 5 January 2024 07:03:09 becomes 05/01/2024 07:03:09.
        assertEquals("05/01/2024 07:03:09", functions._timestamp_to_string(ba, t));

        // Centring three characters in eight adds five fill characters, three before and two
        // after, and only * from the fill string appears.
        assertEquals("***abc**", functions._justify(ba, "abc", 8, "c", "*-"));
        // For text longer than the width, mode l with width 4 gives abc- for abcdef.
        assertEquals("abc-", functions._justify(ba, "abcdef", 4, "l", "-"));
        assertEquals("  ab", functions._justify(ba, "ab", 4, "r", " "));
        // An unknown mode returns the text without any padding.
        assertEquals("ab", functions._justify(ba, "ab", 4, "x", " "));

        // HH:mm:ss is cut to HH:mm, while a time with a one-digit hour gives empty text.
        assertEquals("08:15", functions._roundtime(ba, "08:15:42"));
        assertEquals("", functions._roundtime(ba, "9:30"));

        starter._sql1.ExecNonQuery("insert into customers (id,name) values (1,'a'),(2,'b'),(3,'c')");
        // The bound parameter 1 leaves ids 2 and 3, and the count comes back as the number 2.
        assertEquals(2, functions._singularsql(ba, "select count(*) from customers where id>?", new String[] {"1"}));
    }

    private static void jpeg(String dir, String file, int w, int h) throws Exception {
        // Writes a blank w by h JPEG, creating its folder first.
        new java.io.File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new java.io.File(dir, file))) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void hoursBitmapIsTheCatalogPhotoByMd5ElseTheLocalPhoto() throws Exception {
        // Products 5 (md5 ab12), 6 (no photo_json) and 7 (empty md5) are linked by hours_products
        // ids 1, 9 and 3, so the query, ordered by id, returns rows 1, 3 and 9.
        starter._sql1.ExecNonQuery("insert into products (id,name,photo_json) values (5,'Kabel','{\"md5\":\"ab12\"}'),"
                + "(6,'Buis',null),(7,'Klem','{\"md5\":\"\"}')");
        starter._sql1.ExecNonQuery("insert into hours_products (id,hours_id,product_id) values (1,1,5),(9,1,6),(3,1,7)");
        // Catalog photos are named by product id and md5, while local photos are named by the
        // hours_products id.
        jpeg(starter._dirdefaultexternal + "/products", "5.ab12.jpg", 64, 32);
        jpeg(starter._dirdefaultexternal + "/newProducts", "9.jpg", 32, 64);
        SQL.CursorWrapper c = new SQL.CursorWrapper();
        c.setObject(starter._sql1.ExecQuery("select hours_products.id,product_id,photo_json from hours_products"
                + " left outer join products on (products.id=product_id) order by hours_products.id"));
        String sizes = "";
        for (int i = 0; i < 3; i++) {
            c.setPosition(i);
            CanvasWrapper.BitmapWrapper b = functions._gethoursbitmap(ba, c);
            // Each row's result is recorded as WxH, or as none when the bitmap is not initialized.
            sizes += b.IsInitialized() ? b.getObject().getWidth() + "x" + b.getObject().getHeight() + " " : "none ";
        }
        int dip128 = Common.DipToCurrent(128);
        // Row 1 shows the 64x32 catalog photo at 128 dip wide, keeping its 2:1 ratio. Row 3 has an
        // empty md5 and no local file, so it gets nothing. Row 9 shows the local 32x64 photo as
        // 64x128.
        assertEquals(dip128 + "x" + dip128 / 2 + " none 64x128 ", sizes);
    }

    @Test
    public void styleHelpersSetLookAndState() throws Exception {
        LabelWrapper l = new LabelWrapper();
        l.setObject(new TextView(Host.app()));
        // When disabled, both the text and the green background are drawn at alpha 70.
        functions._stylegreenenabled(ba, l, false);
        assertFalse(l.getObject().isEnabled());
        assertEquals(Color.argb(70, 255, 255, 255), l.getObject().getCurrentTextColor());
        assertEquals(Color.argb(70, 56, 146, 81), ((GradientDrawable) l.getObject().getBackground()).getColor().getDefaultColor());
        functions._stylegreenenabled(ba, l, true);
        assertTrue(l.getObject().isEnabled());
        assertEquals(Color.WHITE, l.getObject().getCurrentTextColor());
        assertEquals(Color.rgb(56, 146, 81), ((GradientDrawable) l.getObject().getBackground()).getColor().getDefaultColor());
        // The green label style removes the left padding and switches to the FontAwesome typeface.
        functions._stylegreenlabel(ba, l);
        assertEquals(0, l.getObject().getPaddingLeft());
        assertTrue(l.getObject().getTypeface() == Common.Typeface.getFONTAWESOME());

        EditTextWrapper e = new EditTextWrapper();
        e.setObject(new EditText(Host.app()));
        functions._styleedittextwhite(ba, e);
        assertEquals(Color.BLACK, e.getObject().getCurrentTextColor());
        assertEquals(Color.WHITE, ((GradientDrawable) e.getObject().getBackground()).getColor().getDefaultColor());
        functions._styleedittext(ba, e);
        assertEquals(Color.WHITE, e.getObject().getCurrentTextColor());
        assertEquals(Color.TRANSPARENT, ((GradientDrawable) e.getObject().getBackground()).getColor().getDefaultColor());

        ListViewWrapper lv = new ListViewWrapper();
        lv.setObject(new ListView(Host.app()));
        functions._stylelistview(ba, lv); // through _setdivider
        assertEquals(Common.DipToCurrent(1), lv.getObject().getDividerHeight());
        // The divider is one dip of light grey, and the two-line item layout uses black text.
        assertEquals(Color.LTGRAY, ((GradientDrawable) lv.getObject().getDivider()).getColor().getDefaultColor());
        assertEquals(Color.BLACK, lv.getTwoLinesLayout().Label.getObject().getCurrentTextColor());
    }

    @Test
    public void fitCenterBitmapKeepsTheRatioInTheMiddle() throws Exception {
        ImageViewWrapper iv = new ImageViewWrapper();
        iv.setObject(new ImageView(Host.app()));
        // A 200x100 red bitmap in a 100x100 view is halved to 100x50 and centred vertically, so
        // the pixels at y 20 and y 80 are transparent and the one at y 50 is red.
        iv.SetLayout(0, 0, 100, 100);
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.setObject(wide);
        functions._fitcenterbitmap(ba, iv, b);
        Bitmap shown = ((BitmapDrawable) iv.getObject().getBackground()).getBitmap();
        assertEquals(0, shown.getPixel(50, 20)); // bars above and below: rows 25 to 75 hold the bitmap
        assertEquals(Color.RED, shown.getPixel(50, 50));
        assertEquals(0, shown.getPixel(50, 80));
    }

    @Test
    public void withoutPlayServicesTheCheckSaysFalse() throws Exception {
        // Robolectric provides no Play Services, so the check returns false.
        assertFalse(functions._checkforgoogleplayservices(ba));
    }

    // ---- routes

    private static void gps(String time, double lat) {
        // Every fix falls on 5 March 2024 at lon 4.0 and only the latitude changes; 0.0027 degrees
        // of latitude is about 300 m.
        starter._sql1.ExecNonQuery2("insert into gps (tstamp,lat,lon) values (?,?,4.0)",
                Common.ArrayToList(new Object[] {"2024-03-05 " + time, lat}));
    }

    @Test
    public void buildRoutesStoresEachFinishedTripWithThePlacesAtItsEnds() throws Exception {
        // Klant A sits where the trip starts, while Klant B has no position, so the trip's end can
        // only match its project, Werf B.
        starter._sql1.ExecNonQuery("insert into customers (id,name,lat,lon) values (1,'Klant A',51.0,4.0),(2,'Klant B',null,null)");
        starter._sql1.ExecNonQuery("insert into projects (id,customer_id,name,lat,lon) values (20,2,'Werf B',51.027,4.0)");
        gps("07:00:00", 51.0);
        gps("07:00:30", 51.0027); // 300 m moving, then a long stop: too short a trip
        gps("07:10:00", 51.0027);
        gps("08:00:00", 51.0);
        gps("08:00:30", 51.0027); // the trip starts here, 300 m from Klant A
        gps("08:01:30", 51.0135);
        gps("08:02:30", 51.0243);
        gps("08:03:00", 51.027);  // ends at Werf B
        gps("08:05:00", 51.027);  // stopped 120 s: the trip goes on
        gps("08:10:00", 51.027);  // stopped 420 s: the trip is over
        gps("08:11:00", 51.0378); // a new trip, still running
        DateTime.setDateFormat("yyyy-MM-dd");
        long day = DateTime.DateParse("2024-03-05");
        // Builds the routes for that day; the second call must not add a duplicate route.
        routes._buildroutes(ba, day);
        routes._buildroutes(ba, day); // the next call finds no new finished trip
        // The 08:01:30 fix moved 0.0108 degrees, about 1200 m, in 60 s, which rounds to 20 m/s.
        assertEquals("20", one("select round(speed) from gps where tstamp='2024-03-05 08:01:30'"));
        assertEquals("1", one("select count(*) from routes"));
        // The single route runs 3004 m from 08:00:30 to 08:03:00. It starts at customer 1 with no
        // project and ends at customer 0 and project 20, so the end is matched through the
        // project.
        assertEquals("3004 2024-03-05 08:00:30 2024-03-05 08:03:00 1 0 0 20", one("select cast(round(distance) as int)||' '||fromstamp||' '||tostamp"
                + "||' '||fromcustomer||' '||fromproject||' '||tocustomer||' '||toproject from routes"));

        SQL.CursorWrapper r = new SQL.CursorWrapper();
        // The two added zero columns give the none prefix fields to read, and the name for them is
        // shown as ?.
        r.setObject(starter._sql1.ExecQuery("select *, 0 as noneproject, 0 as nonecustomer from routes"));
        r.setPosition(0);
        assertEquals("Klant A", routes._getroutecustomerstring(ba, r, "from"));
        // An end matched by project shows that project's customer, followed by the project name in
        // brackets.
        assertEquals("Klant B (Werf B)", routes._getroutecustomerstring(ba, r, "to"));
        assertEquals("?", routes._getroutecustomerstring(ba, r, "none"));
    }

    // ---- cdrnew

    private static void addContact(final String number, final String name) {
        // A fake contacts provider: a lookup whose last path segment equals the number returns one
        // row with the name, and any other lookup returns an empty cursor.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(columns); // _id, display_name, number
                if (uri.getLastPathSegment().equals(number))
                    c.addRow(new Object[] {7L, name, number});
                return c;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    @Test
    public void phoneStateChangesAreRecordedWithTheContactsName() throws Exception {
        // The contacts permission is granted here, unlike in the next test.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        addContact("0471123456", "Jan Peeters");
        Host.config("privacy.config", "CDR", true);
        cdrnew._phonestatechanged(ba, "OFFHOOK", "0471123456", new IntentWrapper());
        cdrnew._phonestatechanged(ba, "OFFHOOK", "0471123456", new IntentWrapper()); // no change
        cdrnew._phonestatechanged(ba, "IDLE", "0471123456", new IntentWrapper());
        // The repeated OFFHOOK was skipped, so only two rows remain, both carrying the contact
        // name.
        assertEquals("OFFHOOK 0471123456 Jan Peeters,IDLE 0471123456 Jan Peeters",
                one("select group_concat(state||' '||number||' '||contact) from (select * from cdr order by id)"));
        assertEquals("1", one("select abs(strftime('%s',tstamp)-strftime('%s','now','localtime'))<5 from cdr where id=1"));
    }

    @Test
    public void privacyConfigDecidesWhetherACallIsRecorded() throws Exception {
        // Four calls, each blocked in turn: no file, CDR off, today switched off, and an hours
        // window from 00:00 to 00:00.
        cdrnew._phonestatechanged(ba, "OFFHOOK", "1", new IntentWrapper()); // no file: off
        Host.config("privacy.config", "CDR", false);
        cdrnew._phonestatechanged(ba, "OFFHOOK", "2", new IntentWrapper());
        Host.config("privacy.config", "CDR", true, "days_all", false, "days_" + today(), false);
        cdrnew._phonestatechanged(ba, "OFFHOOK", "3", new IntentWrapper());
        Host.config("privacy.config", "CDR", true, "hours_all", false, "hours_start", "00:00", "hours_stop", "00:00");
        cdrnew._phonestatechanged(ba, "OFFHOOK", "4", new IntentWrapper());
        assertEquals("0", one("select count(*) from cdr"));
        Host.config("privacy.config", "CDR", true, "days_all", false, "days_" + today(), true, "hours_all", true);
        cdrnew._phonestatechanged(ba, "OFFHOOK", "5", new IntentWrapper()); // no contacts permission: no name
        // The contact is empty text, which leaves the trailing space.
        assertEquals("5 ", one("select number||' '||contact from cdr"));
    }

    @Test
    public void processCdrMakesACallOfAnOffhookAndTheNextIdleOfTheSameNumber() throws Exception {
        // Rows 1 and 2 form a 4.5-minute call on 0471. The OFFHOOK for 0499 has no IDLE of its own
        // number, because row 4 belongs to 0500. Row 5 is still open and marked converted f.
        starter._sql1.ExecNonQuery("insert into cdr (id,tstamp,state,number,contact) values"
                + " (1,'2024-03-05 10:00:00','OFFHOOK','0471','Jan'),(2,'2024-03-05 10:04:30','IDLE','0471','Jan'),"
                + " (3,'2024-03-05 11:00:00','OFFHOOK','0499',''),(4,'2024-03-05 11:01:00','IDLE','0500','')");
        starter._sql1.ExecNonQuery("insert into cdr (id,tstamp,state,number,contact,converted) values (5,'2024-03-05 12:00:00','OFFHOOK','0477','','f')");
        cdrnew._proccesscdr(ba);
        // Only 0471 becomes a call, stored as its date, from time, to time, number and contact,
        // and its OFFHOOK row is then marked converted t.
        assertEquals("2024-03-05 10:00:00 10:04:30 0471 Jan", one("select group_concat(cdate||' '||cfrom||' '||cto||' '||number||' '||contact) from calls"));
        assertEquals("t", one("select converted from cdr where id=1"));

        starter._sql1.ExecNonQuery("insert into cdr (id,tstamp,state,number,contact) values (6,'2024-03-05 12:02:00','IDLE','0477','')");
        cdrnew._proccesscdr(ba); // the call still open at the first run ends at the second
        // Row 5 is now paired with the IDLE in row 6, giving a call from 12:00:00 to 12:02:00.
        assertEquals("12:00:00 12:02:00", one("select cfrom||' '||cto from calls where number='0477'"));
    }

    // ---- alarmhelp

    @Test
    public void setupAlarmDefaultsToNineInTheEveningEveryDay() throws Exception {
        // Without alerts.config, the alarm is set for tonight at 21:00 if that is still ahead, and
        // otherwise for tomorrow.
        alarmhelp._setupalarm(ba);
        long today = at(0, 21, 0);
        assertEquals(today > DateTime.getNow() ? today : at(1, 21, 0), alarm(alarmservice.class));
    }

    @Test
    public void setupAlarmTakesTheFirstEnabledDayOfAlertsConfig() throws Exception {
        // Taking (GetDayOfWeek + 1) % 7 gives the day two days ahead: Monday (2) picks DAYS[3],
        // wednesday.
        String inTwoDays = DAYS[(DateTime.GetDayOfWeek(DateTime.getNow()) + 1) % 7];
        Host.config("alerts.config", "days_all", false, "days_" + inTwoDays, true, "time", "7:30", "type", "alarm");
        // With only that day enabled, the alarm lands two days ahead at 07:30, and the one-digit
        // hour in 7:30 is read correctly.
        alarmhelp._setupalarm(ba);
        assertEquals(at(2, 7, 30), alarm(alarmservice.class));

        // Today at 0:00 has always already passed by the time the test runs.
        Host.config("alerts.config", "days_all", false, "days_" + today(), true, "time", "0:00", "type", "alarm");
        alarmhelp._setupalarm(ba); // today's slot has passed: the same day next week
        assertEquals(at(7, 0, 0), alarm(alarmservice.class));
    }
}
