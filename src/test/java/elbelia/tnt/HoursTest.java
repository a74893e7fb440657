/*
 * Robolectric tests of the hours screen, reached the way a user reaches it: main is launched,
 * server settings are passed to Host.config under serversettings.map, a row of main's list is
 * tapped, and hours is then built from the intent main started. Helpers answer dialogs by posting
 * work to the BA handler before the step that opens them, so a modal dialog running its own loop
 * finds its answer already queued. Tests read and click hours' fields directly. Results of other
 * screens are faked through their static fields or through answers to starts for a result. Pausing
 * hours writes the row, which is then read back with MainTest.one.
 */
package elbelia.tnt;

import static elbelia.tnt.MainTest.one;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.streams.File;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The hours screen, driven as a user does: demo row 1 is ABC Exports, project 10, subcategory 103, 08:00-10:00. */
@RunWith(RobolectricTestRunner.class)
public class HoursTest {
    private final Host host = new Host();
    /**
     * Each test gets its own Host; start fills m, and show fills hc and h, so helpers that read h
     * need show to have run first.
     */
    private main m;
    private ActivityController<hours> hc;
    private hours h;

    /** Starts the app with these server settings (key, value, ...). */
    private void start(String... kv) throws Exception {
        // Settings are written after main has launched; the tests expect hours, created later, to
        // show them.
        m = host.launch(main.class).get();
        Host.config("serversettings.map", (Object[]) kv);
    }

    /** Taps the row in main's list. */
    private void tap(int id) throws Exception {
        // A tap with no earlier start launches main with no settings.
        if (m == null)
            start();
        ListView lv = m._listview_hours.getObject();
        // Adapter items are row ids, so every position whose item equals id is clicked; an id not
        // in the list clicks nothing.
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (lv.getAdapter().getItem(i).equals(id))
                lv.performItemClick(null, i, i);
        // Idling lets main's click handler run and start hours.
        host.idle();
    }

    /** Shows the hours screen that main started, as Android does; answers for the dialogs it opens. */
    private hours show(Runnable... answers) {
        // The intent main started is taken here, so one show follows one tap; the activity goes
        // through create, start, postCreate and resume before any answer is queued.
        hc = Robolectric.buildActivity(hours.class, shadowOf(m).getNextStartedActivity()).create().start()
                .postCreate(null).resume();
        // Answers are posted after resume but before the screen is made visible and the looper
        // idled, so they are waiting when a dialog opened in that stage runs.
        for (Runnable r : answers)
            then(r);
        hc.visible().topActivityResumed(true);
        host.idle();
        // Keeps the activity in h for the helpers that read its fields.
        return h = hc.get();
    }

    /** Taps the row and opens it, the sql having changed the row meanwhile. */
    private hours open(int id, String... sql) throws Exception {
        tap(id);
        // The statements run after the tap but before the activity exists, so hours loads the
        // changed row rather than the one main listed.
        for (String s : sql)
            starter._sql1.ExecNonQuery(s);
        return show();
    }

    /** Back from another screen: hours pauses and resumes. */
    private void back() {
        // The pause writes the row, and the resume is where hours takes the static results other
        // screens leave, as the results test checks.
        hc.pause().resume();
        host.idle();
    }

    private static void pass(int ms) {
        // Advances the main looper's clock by ms, running whatever becomes due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static AlertDialog dialog() {
        // The latest dialog of any kind, whether shown or not; helpers that click it assume the
        // step before opened it.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Answers the modal dialog that the next step opens, once it shows: a nested loop runs it while
     * the clock stands still, so it stays due for a while before it waits a millisecond.
     */
    private static void then(Runnable answer) {
        // The posted runnable answers at most once, on the first pass that finds the latest dialog
        // showing. Until then it reposts itself, and every thousandth repost waits 1 ms so the
        // clock can move. Any earlier dialog must already be closed, since only the latest one is
        // looked at.
        BA.handler.post(new Runnable() {
            // Counts the reposts, so that only each thousandth one is delayed.
            int spins;

            public void run() {
                if (dialog() != null && dialog().isShowing())
                    answer.run();
                else if (++spins % 1000 != 0)
                    BA.handler.post(this);
                else
                    BA.handler.postDelayed(this, 1);
            }
        });
    }

    private static void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void pick(int item) {
        ListView lv = dialog().getListView();
        shadowOf(lv).populateItems(); // its rows, with their checks
        // The populated child, its position and its id, all the same index, are passed as a real
        // tap would pass them.
        lv.performItemClick(lv.getChildAt(item), item, item);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> cls) {
        // Depth first, parent before children, so the first match in layout order wins, v itself
        // included; null when nothing matches.
        if (cls.isInstance(v))
            return (T) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null)
                    return t;
            }
        return null;
    }

    /** A time answered in the time dialog that the click opens. */
    private static void time(View button, int hour, int minute) {
        then(() -> {
            // The picker is found by searching the dialog's window, because the dialog has no
            // getter for it.
            TimePicker p = find(dialog().getWindow().getDecorView(), TimePicker.class);
            p.setHour(hour);
            p.setMinute(minute);
            ok();
        });
        // The answer is queued before the click, because the click opens the time dialog and runs
        // it in its own loop until it is answered.
        button.performClick();
    }

    /** A number typed in the dialog_num dialog that the click or long click opens. */
    private void number(View button, boolean longClick, String n) {
        // A click and a long click open the same number dialog, but hours reads the number
        // differently; the times test shows this for the stop button.
        if (longClick)
            button.performLongClick();
        else
            button.performClick();
        // Unlike time, this dialog is answered after idling: the click returns, so the text goes
        // straight into hours' _numedit and ok closes the dialog.
        host.idle();
        h._numedit.setText(n);
        ok();
        // The 100 ms let the work posted after the answer run, such as updating the labels that
        // the test reads next.
        pass(100);
    }

    private static String row(ListView lv, int i) {
        // Builds a fresh row view from the adapter and reads its first child's text, the line the
        // tests compare.
        return ((TextView) ((ViewGroup) lv.getAdapter().getView(i, null, lv)).getChildAt(0)).getText().toString();
    }

    private static void sql(String... sql) {
        for (String q : sql)
            starter._sql1.ExecNonQuery(q);
    }

    private static String toast() {
        // Text of the latest toast only, so a check sees whichever toast the step before showed.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen that hours started last. */
    private String started() {
        // The intent is removed as it is read, so each call sees the next start.
        return shadowOf(h).getNextStartedActivity().getComponent().getClassName();
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 40x30 ARGB bitmap compressed as JPEG at quality 90, a small valid image for the
        // code that decodes or copies pictures.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static void jpeg(String dir, String file) throws Exception {
        // The folder is created first, because the write fails when it is missing.
        new java.io.File(dir).mkdirs();
        Files.write(new java.io.File(dir, file).toPath(), jpeg());
    }

    /** Another app answers the activity that hours started for a result; then hours is back. */
    private void answer(Intent data) {
        // Takes hours' latest start for a result, answers it with RESULT_OK and data, then pauses
        // and resumes hours as on a return.
        shadowOf(h).receiveResult(shadowOf(h).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        back();
    }

    @Test
    public void aTappedRowShowsItsFields() throws Exception {
        // transport_eenheid gives the unit label and locations gives the choices; with no
        // locatiecheck the location button shows and the gps button is gone.
        start("locations", "Magazijn,Bus", "transport_eenheid", "km");
        open(1, "update hours set stop='16:00',break=30 where id=1");
        assertEquals("ABC Exports", h._btn_customer.getText());
        assertEquals("IndustriePark 12 - Antwerpen", h._btn_project.getText());
        assertEquals("Regiewerken", h._btn_project_subcat.getText());
        DateTime.setDateFormat("dd/MM/yyyy");
        // The expected text uses today's date in dd/MM/yyyy form.
        assertEquals("UREN - " + DateTime.Date(DateTime.getNow()), h._btn_date.getText());
        assertEquals("08:00", h._btn_from.getText());
        assertEquals("16:00", h._btn_to.getText());
        assertEquals("30", h._btn_break.getText());
        // 08:00 to 16:00 is 8 hours; the 30-minute break leaves 7.5.
        assertEquals("7.5u", h._label_count_hours.getText());
        assertEquals("Netwerk kabels trekken nieuwe burelen", h._edit_description.getText());
        assertEquals("42", h._btn_transport.getText());
        assertEquals("km", h._label_transport_unit.getText());
        assertEquals("Magazijn", h._btn_location.getText());
        assertEquals(View.VISIBLE, h._btn_location.getObject().getVisibility());
        assertEquals(View.GONE, h._btn_gps.getObject().getVisibility()); // no locatiecheck
        assertEquals("Bewaar", h._btn_save.getText());
    }

    @Test
    public void anUnknownRowShowsTheMessage() throws Exception {
        tap(1);
        // The row is deleted after the tap, so hours opens an id that is no longer in the table.
        starter._sql1.ExecNonQuery("delete from hours where id=1");
        String[] shown = {null};
        // The message is read inside the answer, while the dialog is still showing.
        show(() -> {
            shown[0] = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
            ok();
        });
        assertEquals("Geen klanten in database", shown[0]);
    }

    @Test
    public void theProjectAndWorkTypeComeFromTheCustomersLists() throws Exception {
        // Row 1 loses its customer, project and subcategory; row 3 gets customer 1, so the long
        // click has a customer to copy.
        open(1, "update hours set customer_id=0,project_id=0,project_subcat_id=0 where id=1",
                "update hours set customer_id=1 where id=3");
        assertEquals("Kies een klant", h._btn_customer.getText());
        h._btn_project.getObject().performClick();
        // Project and work type refuse a choice with a toast until the choice above them is set.
        assertEquals("Kies eerst de klant", toast());
        h._btn_project_subcat.getObject().performClick();
        assertEquals("Kies eerst het project", toast());
        h._btn_customer.getObject().performLongClick(); // the customer of the last row
        assertEquals("ABC Exports", h._btn_customer.getText());
        h._btn_project.getObject().performClick();
        pick(1); // IndustriePark 12 - Antwerpen, Wilgenlaan 8b - Wilrijk
        assertEquals("Wilgenlaan 8b - Wilrijk", h._btn_project.getText());
        h._btn_project_subcat.getObject().performClick();
        pick(0); // Plaatsing, Regiewerken, Tekenen Plannen, Voorbereiding
        assertEquals("Plaatsing", h._btn_project_subcat.getText());
        // The pause writes the row: customer 1, project 11 and the picked subcategory.
        hc.pause();
        assertEquals("1|11|Plaatsing", one("select customer_id||'|'||hours.project_id||'|'||name from hours"
                + " join projects_subcat on projects_subcat.id=project_subcat_id where hours.id=1"));
    }

    /**
     * Gives the shadow location manager a GPS location stamped now, then idles the main looper so
     * listeners receive it.
     */
    private static void fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theGpsButtonTakesTheProjectWithin300m() throws Exception {
        start("locatiecheck", "JA", "locations", "Magazijn");
        sql("update projects set lat=51.0,lon=4.0 where id=21");
        open(1);
        assertEquals(View.VISIBLE, h._btn_gps.getObject().getVisibility());
        assertEquals(View.GONE, h._btn_location.getObject().getVisibility());
        // 0.004 degrees of latitude at about 111 km per degree is about 445 m, beyond the 300 m
        // limit, so the customer is kept.
        fix(50.996, 4.0); // 445 m away
        h._btn_gps.getObject().performClick();
        assertEquals("Kan geen klanten/projecten in de buurt vinden", toast());
        assertEquals("ABC Exports", h._btn_customer.getText());
        // 0.002 degrees is about 222 m, within the limit, so project 21 and its customer are taken
        // and the work type is reset.
        sql("update projects set lat=50.998 where id=21"); // now 222 m away
        h._btn_gps.getObject().performClick();
        assertEquals("Klant/project ingesteld via locatie", toast());
        assertEquals("ZFI Imports", h._btn_customer.getText());
        assertEquals("Burgstraat 25 - Anderlecht", h._btn_project.getText());
        assertEquals("Kies type werken", h._btn_project_subcat.getText());
    }

    @Test
    public void timesBreakTransportAndLocationAreSetOnTheScreen() throws Exception {
        start("locations", "Magazijn,Bus");
        // Both times are cleared, so the stop typed next counts from a start of midnight.
        open(1, "update hours set start=null,stop=null where id=1");
        // 510 minutes after midnight is 08:30.
        number(h._btn_to.getObject(), true, "510"); // minutes from the start, unset: midnight
        assertEquals("08:30", h._btn_to.getText());
        time(h._btn_from.getObject(), 7, 0);
        // Changing the start keeps the stop, so 07:00 to 08:30 counts 1.5 hours.
        assertEquals("08:30", h._btn_to.getText());
        assertEquals("1.5u", h._label_count_hours.getText());
        number(h._btn_break.getObject(), false, "30");
        // The 30-minute break brings it to 1 hour; with 16:00 as the stop it becomes 9 less 0.5,
        // or 8.5.
        assertEquals("1u", h._label_count_hours.getText());
        time(h._btn_to.getObject(), 16, 0);
        assertEquals("8.5u", h._label_count_hours.getText());
        // 120 minutes after the 07:00 start gives 09:00, and 2 hours less the break gives 1.5.
        number(h._btn_to.getObject(), true, "120");
        assertEquals("09:00", h._btn_to.getText());
        assertEquals("1.5u", h._label_count_hours.getText());
        number(h._btn_transport.getObject(), false, "12");
        // Queued before the click because the location button opens a list dialog; index 1 is Bus
        // in Magazijn,Bus.
        then(() -> pick(1));
        h._btn_location.getObject().performClick();
        assertEquals("Bus", h._btn_location.getText());
        // The pause writes all the edited fields to the row.
        hc.pause();
        assertEquals("07:00|09:00|30|12|Bus", one("select start||'|'||stop||'|'||break||'|'||transport||'|'||stocklocation"
                + " from hours where id=1"));
    }

    @Test
    public void aLongClickOnTheStartTakesTheStopOfTheLatestOtherRow() throws Exception {
        open(3); // 12:30-17:00, the latest start of the date
        h._btn_from.getObject().performLongClick();
        assertEquals("12:00", h._btn_from.getText()); // row 2's stop
    }

    @Test
    public void theCheckedTeamIsStoredAndShownSorted() throws Exception {
        start();
        // Ann, device 2, starts checked on row 1.
        sql("insert into team (id,name) values (1,'bob'),(2,'Ann'),(3,'Carl')",
                "insert into hours_team (device_id,hours_id) values (2,1)");
        open(1);
        assertEquals("Ann", h._label_team.getText());
        then(() -> {
            pick(0); // Ann, Carl, bob
            // pick(0) unchecks Ann, and pick(1) and pick(2) check Carl and bob, leaving devices 3
            // and 1.
            pick(1);
            pick(2);
            ok();
        });
        h._btn_team.getObject().performClick();
        // The label lists bob before Carl, which is also the order of their ids, 1 and 3.
        assertEquals("bob,Carl", h._label_team.getText());
        assertEquals("1,3", one("select group_concat(device_id) from (select device_id from hours_team where hours_id=1"
                + " order by device_id)"));
    }

    @Test
    public void equipmentIsAddedEditedAndDeleted() throws Exception {
        start();
        sql("insert into equipment (id,name,unit) values (1,'Graafkraan','u'),(2,'Aanhangwagen','dag')");
        open(1);
        // Queued before the add click, which opens the equipment choice before the number dialog;
        // index 1 is Graafkraan, unit u.
        then(() -> pick(1)); // Aanhangwagen, Graafkraan
        number(h._btn_equipment_add.getObject(), false, "2.5");
        ListView lv = h._listview_equipment.getObject();
        assertEquals("2.5u Graafkraan", row(lv, 0));
        then(() -> {
            find(dialog().getWindow().getDecorView(), EditText.class).setText("1.256");
            ok();
        });
        // A click on the line opens a dialog with a text field; 1.256 is shown rounded to two
        // places, 1.26.
        lv.performItemClick(null, 0, 0);
        assertEquals("1.26u Graafkraan", row(lv, 0));
        then(HoursTest::ok);
        // The long click asks for confirmation; ok removes the line from both the list and the
        // table.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals("0", one("select count(*) from hours_equipment"));
    }

    @Test
    public void picturesFromTheCameraOrImportedAreStoredAndBrowsed() throws Exception {
        open(1);
        // Import starts another app for a result; the chosen uri's content is registered before
        // the answer so hours can read the image.
        h._btn_import_picture.getObject().performClick(); // an imported one first, on a fresh install
        Uri chosen = Uri.parse("content://gallery/7");
        shadowOf(Host.app().getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(jpeg()));
        answer(new Intent().setData(chosen));
        h._btn_new_picture.getObject().performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(h).peekNextStartedActivityForResult().intent.getAction());
        // The camera's answer carries no data, so the image is the file written beforehand into
        // the provider's shared folder.
        jpeg(starter._provider._sharedfolder, "tempimage.jpg"); // the camera writes to the "output" uri
        answer(new Intent());
        String pictures = starter._dirdefaultexternal + "/pictures";
        // Every hours_photos row of row 1 must have its file h<id>.jpg in the pictures folder.
        for (String id : one("select group_concat(id) from hours_photos where hours_id=1").split(","))
            assertTrue(id, File.Exists(pictures, "h" + id + ".jpg"));
        // Two pictures are stored, the first one shown; next and prev move the counter between
        // them.
        assertEquals("1/2", h._label_picture_counter.getText());
        h._btn_picture_next.getObject().performClick();
        assertEquals("2/2", h._label_picture_counter.getText());
        h._btn_picture_prev.getObject().performClick();
        assertEquals("1/2", h._label_picture_counter.getText());
        then(HoursTest::ok);
        // A long click on the image, confirmed with ok, deletes the picture shown and its row.
        h._imageview.getObject().performLongClick();
        assertEquals("1/1", h._label_picture_counter.getText());
        assertEquals("1", one("select count(*) from hours_photos"));
    }

    @Test
    public void productLinesShowTheirThumbnailsAndALongClickDeletesOne() throws Exception {
        start();
        // Product 2 gets an md5 and a matching file <id>.<md5>.jpg in the products folder, and its
        // line gets the view type with a bitmap.
        sql("update products set photo_json='{\"md5\":\"ab\"}' where id=2");
        jpeg(starter._dirdefaultexternal + "/products", "2.ab.jpg");
        open(2); // lines: 233 of product 2, 20 of product 1
        ListView lv = h._listview_products.getObject();
        assertEquals("XVB Kabel 3G1.5", row(lv, 0));
        assertEquals(2, lv.getAdapter().getItemViewType(0)); // two lines and a bitmap
        assertEquals(1, lv.getAdapter().getItemViewType(1)); // no picture: two lines
        then(HoursTest::ok);
        // A confirmed long click on the second line deletes the product 1 line.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("2", one("select group_concat(product_id) from hours_products where hours_id=2"));
    }

    @Test
    public void saveChecksTheRowThenWritesItAndCloses() throws Exception {
        // app_require_subcat makes the work type required; the * in the customer name, with * as
        // description_required_symbol, makes the description required.
        start("app_require_subcat", "JA", "description_required_symbol", "*");
        open(1, "update hours set customer_id=0,project_subcat_id=0,description='' where id=1",
                "update customers set name='Fam. Verstraete*' where id=5");
        // The checks run in the order customer, project, work type, description; each failure
        // shows a toast and leaves the screen open.
        h._btn_save.getObject().performClick();
        assertEquals("Klant niet ingevuld", toast());
        h._btn_customer.getObject().performLongClick(); // the customer of the last row, without project
        h._btn_save.getObject().performClick();
        assertEquals("Project/locatie niet ingevuld", toast());
        h._btn_project.getObject().performClick();
        pick(0);
        h._btn_save.getObject().performClick();
        assertEquals("Subproject/Werk niet ingevuld", toast());
        h._btn_project_subcat.getObject().performClick();
        pick(0);
        h._btn_save.getObject().performClick();
        assertEquals("Omschrijving is verplicht", toast());
        assertFalse(h.isFinishing());
        h._edit_description.setText("Deurbel vervangen");
        // With the description filled, the back key passes the checks, saves and finishes.
        h.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.idle();
        assertTrue(h.isFinishing());
        // Customer 5 came from the long click and project 50 from pick(0).
        assertEquals("5|50|Deurbel vervangen", one("select customer_id||'|'||project_id||'|'||description from hours where id=1"));
    }

    @Test
    public void aRowWithoutDateStaysOpenOnTheBackKey() throws Exception {
        // With no date, back shows a toast and keeps the screen open.
        open(1, "update hours set hdate=null where id=1");
        h.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.idle();
        assertEquals("Datum niet ingevuld", toast());
        assertFalse(h.isFinishing());
    }

    @Test
    public void everyPauseWritesTheRowButAReadOnlyRowOnlyCloses() throws Exception {
        open(1);
        h._edit_description.setText("Gewijzigd");
        // A pause alone writes the edit.
        hc.pause();
        assertEquals("Gewijzigd", one("select description from hours where id=1"));
        // sync='t' opens row 2 read only: the save button reads Terug, the description is
        // disabled, and closing writes nothing.
        sql("update hours set sync='t' where id=2");
        open(2);
        assertEquals("Terug", h._btn_save.getText());
        assertFalse(h._edit_description.getObject().isEnabled());
        h._edit_description.setText("Gewijzigd");
        h._btn_save.getObject().performClick();
        assertTrue(h.isFinishing());
        hc.pause();
        assertEquals("Verlichting nieuwe burelen", one("select description from hours where id=2"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resultsOfTheOtherScreensAreTakenOnce() throws Exception {
        start("tablechoices", "Kabels getrokken");
        open(1);
        h._btn_customer.getObject().performClick();
        assertEquals(customerselect.class.getName(), started());
        // Customer 2 is ZFI Imports; the project is reset and customerselect's _mode is cleared.
        customerselect._result = 2; // as customerselect sets it
        back();
        assertEquals("ZFI Imports", h._btn_customer.getText());
        assertEquals("Kies een project", h._btn_project.getText());
        assertEquals("", customerselect._mode);

        h._btn_products_naam.getObject().performClick();
        assertEquals(products_search.class.getName(), started());
        // Product 4 from the search starts the quantity screen for a new line, id 0, on row 1, and
        // the search's _result is reset to 0.
        products_search._result = 4;
        back();
        assertEquals(hoursproductsnum.class.getName(), started());
        assertEquals("1 4 0", hoursproductsnum._hours_id + " " + hoursproductsnum._product_id + " " + hoursproductsnum._id);
        assertEquals(0, products_search._result);

        h._btn_products_runner.getObject().performClick();
        assertEquals(hoursproductsrunners.class.getName(), started());
        hoursproductsrunners._result = 5;
        back();
        assertEquals(hoursproductsnum.class.getName(), started());
        assertEquals(5, hoursproductsnum._product_id);
        assertEquals(0, hoursproductsrunners._result);

        h._btn_products_ean.getObject().performClick();
        assertEquals(qrscanner.class.getName(), started());
        // A known code starts the quantity screen for product 2.
        qrscanner._scanresult = "0000000000002";
        back();
        assertEquals(hoursproductsnum.class.getName(), started());
        assertEquals(2, hoursproductsnum._product_id);
        qrscanner._scanresult = "999"; // unknown: make a new article
        back();
        assertEquals("Product/barcode niet gevonden, onbekend artikel aanmaken ?", shadowOf(dialog()).getMessage().toString());
        // ok on the question starts the new-product screen with the code, and the scan result is
        // cleared.
        ok();
        host.idle();
        assertEquals(hoursproductsnew.class.getName(), started());
        assertEquals("999", hoursproductsnew._barcode);
        assertEquals("", qrscanner._scanresult);

        h._btn_table.getObject().performClick();
        assertEquals(hourstable.class.getName(), started());
        // The table screen gets the current description, and the text it returns replaces it, then
        // is cleared.
        assertEquals("Netwerk kabels trekken nieuwe burelen", hourstable._startdescription);
        hourstable._returndescription = "Kabels getrokken";
        back();
        assertEquals("Kabels getrokken", h._edit_description.getText());
        assertEquals("", hourstable._returndescription);

        h._btn_signature.getObject().performClick();
        assertEquals(signature.class.getName(), started());
        // The signature screen gets the times and hours, 08:00 to 10:00 being 2 hours.
        assertEquals("08:00 -> 10:00 = 2u", signature._time);
        jpeg(File.getDirInternal() + "/signatures", "1.jpg"); // as signature saves it
        back();
        // With a signature file present the button text changes, and the check asserts that the
        // button's typeface has the glyph.
        assertEquals("\uf040 Handtekening ok", h._btn_signature.getText());
        Paint p = new Paint();
        p.setTypeface(h._btn_signature.getObject().getTypeface());
        assertTrue(p.hasGlyph("\uf040")); // the layout gives the button FontAwesome
    }
}
