/*
 * Drives the hours_internal screen under Robolectric. Each test launches main for the app's
 * start-up, inserts hours row 100, sets the screen's statics the way a caller would, then builds
 * the screen. Modal dialogs are answered by steps that answer queues before the click that opens
 * them, built from typed, says and item. Results are checked both in the widgets (lines reads a
 * list's rows) and in the database through MainTest.one. takePicture runs the camera round trip
 * through the photo screen, with the test itself writing the JPEG where the capture intent points.
 */
package elbelia.tnt;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.function.Consumer;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ListViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** hours_internal started as its own code expects (statics set, then started), on rows made here. */
@RunWith(RobolectricTestRunner.class)
public class HoursInternalTest {
    /**
     * A new Host per test instance resets the app statics before open launches main.
     */
    private final Host host = new Host();
    private ActivityController<hours_internal> c;
    private hours_internal hi;

    /** The running app, given hours row 100 ("Dak") and the rows of sql, starts hours_internal. */
    private void open(long id, boolean readonly, String... sql) {
        // main is launched first so that the app's start-up has run before the inserts below use
        // starter._sql1.
        host.launch(main.class);
        starter._sql1.ExecNonQuery("insert into hours (id,hdate,description) values (100,'05/03/2024','Dak')");
        for (String q : sql)
            starter._sql1.ExecNonQuery(q);
        // These statics are the screen's inputs and must be set before buildActivity, because the
        // screen reads them during setup. An id with no row, such as 999, makes it finish at once.
        hours_internal._modus = "hours";
        hours_internal._layout = "hours_internal_form";
        hours_internal._update_id = id;
        hours_internal._readonly = readonly;
        c = Robolectric.buildActivity(hours_internal.class).setup();
        host.idle();
        hi = c.get();
    }

    /** Answers the next modal dialogs in turn from the main looper: each step, then OK if it still shows. */
    @SafeVarargs
    private static void answer(Consumer<AlertDialog>... steps) {
        // The step is posted, not run, so answer must be called before the click that opens the
        // dialog; when the post runs, it takes the latest dialog.
        BA.handler.post(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            steps[0].accept(d);
            // A step may leave the dialog closed, so OK is pressed only if it still shows.
            if (d.isShowing())
                d.getButton(BUTTON_POSITIVE).performClick();
            // The remaining steps are posted from inside this one, so each step meets the dialog
            // that opens after the previous OK. For example, item(1) then typed("4") first picks
            // the equipment and then enters its amount.
            if (steps.length > 1)
                answer(Arrays.copyOfRange(steps, 1, steps.length));
        });
    }

    private static Consumer<AlertDialog> typed(String s) {
        // Expects the dialog's custom view to be the EditText itself; answer presses OK after the
        // text is set.
        return d -> ((EditText) shadowOf(d).getView()).setText(s);
    }

    private static Consumer<AlertDialog> says(String message) {
        // Fails the test from inside the posted step if the dialog's message differs.
        return d -> assertEquals(message, shadowOf(d).getMessage().toString());
    }

    private static Consumer<AlertDialog> item(int... positions) {
        return d -> {
            shadowOf(d.getListView()).populateItems(); // as shown: the checks of the items are set
            // Each click toggles one entry, in the order given; positions are adapter indexes, so
            // item(0, 2) changes the first and third entries.
            for (int i : positions)
                d.getListView().performItemClick(null, i, i);
        };
    }

    /**
     * Renders each adapter row and reads its first child TextView, adding ';' after every row. Two
     * rows give "a;b;" and an empty list gives "".
     */
    private static String lines(ListViewWrapper w) {
        ListView lv = w.getObject();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            sb.append(((TextView) ((ViewGroup) lv.getAdapter().getView(i, null, lv)).getChildAt(0)).getText()).append(';');
        return sb.toString();
    }

    /**
     * A blank 40x30 JPEG, enough for the screen to find and decode a picture file; the parent
     * folders are created first.
     */
    private static void jpeg(java.io.File f) throws Exception {
        f.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    @Test
    public void opensTheRowAndThePickersShowTheirValues() throws Exception {
        open(100, false);
        assertEquals("Dak", hi._edit_description.getText());
        assertEquals("", hi._label_count_hours.getText());

        // DatePicker months count from zero, so (2024, 2, 7) is 7 March and shows as 07/03/2024.
        answer(d -> ((DatePicker) shadowOf(d).getView()).updateDate(2024, 2, 7));
        hi._btn_date.getObject().performClick();
        assertEquals("07/03/2024", hi._btn_date.getText());
        // The picked date is also set in main's static, so both screens hold the same date.
        assertEquals(hours_internal._selecteddate, main._selecteddate);

        answer(d -> { ((TimePicker) shadowOf(d).getView()).setHour(8); ((TimePicker) shadowOf(d).getView()).setMinute(0); });
        hi._btn_from.getObject().performClick();
        assertEquals("", hi._label_count_hours.getText()); // only one time known yet
        answer(d -> { ((TimePicker) shadowOf(d).getView()).setHour(16); ((TimePicker) shadowOf(d).getView()).setMinute(30); });
        hi._btn_to.getObject().performClick();
        assertEquals("08:00", hi._btn_from.getText());
        assertEquals("16:30", hi._btn_to.getText());
        // 08:00 to 16:30 is 8 hours 30 minutes, shown as 8.5u.
        assertEquals("8.5u", hi._label_count_hours.getText());

        // a "to" before "from" is raised to "from": no negative count
        answer(d -> { ((TimePicker) shadowOf(d).getView()).setHour(7); ((TimePicker) shadowOf(d).getView()).setMinute(0); });
        hi._btn_to.getObject().performClick();
        assertEquals("08:00", hi._btn_to.getText());
        assertEquals("0u", hi._label_count_hours.getText());
    }

    @Test
    public void anUnknownRowClosesTheScreen() throws Exception {
        // There is no hours row 999, so the screen finishes during its own setup.
        open(999, false);
        assertTrue(hi.isFinishing());
    }

    @Test
    public void theDescriptionIsSavedOnSaveAndOnPauseUnlessReadOnly() throws Exception {
        open(100, false);
        assertEquals("Bewaar", hi._btn_save.getText());
        hi._edit_description.setText("Dak en goot");
        // A pause alone saves the edited description while the screen is editable.
        c.pause();
        assertEquals("Dak en goot", MainTest.one("select description from hours where id=100"));
        c.resume();
        host.idle();
        hi._edit_description.setText("Goot");
        hi._btn_save.getObject().performClick();
        assertEquals("Goot", MainTest.one("select description from hours where id=100"));
        assertTrue(hi.isFinishing());

        host.idle();
        // readonly is set on the static and a new instance is built, because the running instance
        // has already read its inputs.
        hours_internal._readonly = true;
        c = Robolectric.buildActivity(hours_internal.class).setup();
        host.idle();
        hi = c.get();
        assertEquals("Terug", hi._btn_save.getText());
        assertFalse(hi._edit_description.getObject().isEnabled());
        assertFalse(hi._btn_new_picture.getObject().isEnabled());
        // Text typed while read-only must survive neither a pause nor the back button, so the row
        // still holds "Goot".
        hi._edit_description.setText("Weg");
        c.pause();
        c.resume();
        host.idle();
        hi._btn_save.getObject().performClick();
        assertTrue(hi.isFinishing());
        assertEquals("Goot", MainTest.one("select description from hours where id=100"));
    }

    @Test
    public void checkedTeamMembersAreStoredAndShown() throws Exception {
        // Team member 1 starts linked to hours 100, which is why the label first shows Karel.
        open(100, false, "delete from team", "insert into team (id,name) values (1,'Karel'),(2,'Piet'),(3,'anna')",
                "insert into hours_team (device_id,hours_id) values (1,100)");
        assertEquals("Karel", hi._label_team.getText());

        answer(item(0, 2)); // Karel off, anna on
        hi._btn_team.getObject().performClick();
        assertEquals("anna", hi._label_team.getText());
        // The stored links follow the checks: only device 3 (anna) is still linked.
        assertEquals("3", MainTest.one("select group_concat(device_id) from hours_team where hours_id=100"));

        answer(item(1)); // Piet on
        hi._btn_team.getObject().performClick();
        assertEquals("anna,Piet", hi._label_team.getText());
        assertEquals("2", MainTest.one("select count(*) from hours_team where hours_id=100"));

        // back from another screen, the team is read again
        c.pause();
        c.resume();
        host.idle();
        assertEquals("anna,Piet", hi._label_team.getText());
    }

    /** The scanner's result comes once the screen has resumed; the dialogs it opens get these answers. */
    @SafeVarargs
    private final void scan(String code, Consumer<AlertDialog>... answers) {
        // The click only starts the scanner intent, and receiveResult delivers the code. The
        // answers are queued before idle runs, so they meet the dialogs the result opens.
        hi._btn_products_ean.getObject().performClick();
        ShadowActivity.IntentForResult s = shadowOf(hi).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", s.intent.getAction());
        shadowOf(hi).receiveResult(s.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        answer(answers);
        host.idle();
    }

    @Test
    public void aScannedProductIsAddedEditedAndDeleted() throws Exception {
        open(100, false);
        // Two products share the code ending in 024; the later scan of that code must be refused
        // as not unique.
        starter._sql1.ExecNonQuery("insert into products (id,ean,name,unit) values (901,'8700000000017','Kabel','m'),"
                + "(902,'8700000000024','Buis','st'),(903,'8700000000024','Bocht','st')");
        String count = "select count(*) from hours_products where hours_id=100";

        scan("8700000000017", typed("2.5"));
        // The amount is stored as entered, 2.5, linked by product id 901.
        assertEquals("901 2.5", MainTest.one("select product_id || ' ' || num from hours_products where hours_id=100"));
        assertEquals("2.5m Kabel;", lines(hi._listview_products));

        answer(typed("3"));
        // A tap on a line asks for a new amount, which replaces 2.5 with 3.
        hi._listview_products.getObject().performItemClick(null, 0, 0);
        assertEquals("3m Kabel;", lines(hi._listview_products));

        // An empty step only presses OK, confirming the delete that the long press asks for.
        answer(d -> { });
        ListView lv = hi._listview_products.getObject();
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        assertEquals("0", MainTest.one(count));
        assertEquals("", lines(hi._listview_products));

        // an unknown code, a code of two products and an amount that is no number add nothing
        scan("1234", says("Product/barcode niet gevonden"));
        scan("8700000000024", says("Barcode niet uniek"));
        // "1,5" with a comma is refused; the error dialog that follows is then checked and closed.
        scan("8700000000017", typed("1,5"), says("Geen geldig aantal"));
        assertEquals("0", MainTest.one(count));
    }

    @Test
    public void equipmentIsAddedEditedAndDeleted() throws Exception {
        open(100, false);
        starter._sql1.ExecNonQuery("delete from equipment");
        starter._sql1.ExecNonQuery("insert into equipment (id,name,unit) values (5,'Hoogwerker','u'),(6,'aggregaat','u')");

        answer(item(1), typed("4")); // sorted by lower(name): aggregaat, Hoogwerker
        hi._btn_equipment_add.getObject().performClick();
        // Position 1 in the sorted list is Hoogwerker, id 5, stored with amount 4.
        assertEquals("5 4", MainTest.one("select equipment_id || ' ' || num from hours_equipment where hours_id=100"));
        assertEquals("4u Hoogwerker;", lines(hi._listview_equipment));

        answer(typed("6"));
        hi._listview_equipment.getObject().performItemClick(null, 0, 0);
        assertEquals("6u Hoogwerker;", lines(hi._listview_equipment));

        answer(d -> { });
        ListView lv = hi._listview_equipment.getObject();
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        // Counts every hours_equipment row, not only those of row 100, so none may remain.
        assertEquals("0", MainTest.one("select count(*) from hours_equipment"));
        assertEquals("", lines(hi._listview_equipment));
    }

    /** hours_internal opens photo; the camera app writes the picture and answers; photo closes. */
    private void takePicture(int result) throws Exception {
        // The switch between screens is done by hand: hours_internal is paused, and photo is built
        // from the intent it started.
        hi._btn_new_picture.getObject().performClick();
        Intent start = shadowOf(hi).getNextStartedActivity();
        assertEquals(photo.class.getName(), start.getComponent().getClassName());
        c.pause();
        ActivityController<photo> pc = Robolectric.buildActivity(photo.class, start).setup();
        host.idle();
        photo p = pc.get();
        ShadowActivity.IntentForResult cam = shadowOf(p).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", cam.intent.getAction());
        // Writes the picture through the content resolver to the capture intent's output Uri
        // before the result arrives, as a camera app would. With RESULT_CANCELED the file is
        // written anyway, but nothing may be stored.
        try (OutputStream o = p.getContentResolver().openOutputStream((Uri) cam.intent.getParcelableExtra("output"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // photo is paused, given the result, then resumed, matching Android's order of delivering
        // a result before onResume.
        pc.pause();
        shadowOf(p).receiveResult(cam.intent, result, new Intent());
        pc.resume();
        host.idle();
        assertTrue(p.isFinishing());
        // hours_internal comes back only after photo has finished, and it shows the pictures again
        // on resume.
        c.resume();
        host.idle();
    }

    @Test
    public void aCameraPictureIsStoredShownBrowsedAndDeleted() throws Exception {
        open(100, false);
        assertEquals("", hi._label_picture_counter.getText());
        assertFalse(hi._btn_picture_next.getObject().isEnabled());
        starter._sql1.ExecNonQuery("insert into hours_photos (id,hours_id,description) values (7,100,'voorkant')");
        // Row 7 gets its file as pictures/h7.jpg, the same h<id>.jpg pattern the new picture is
        // checked against below.
        jpeg(new java.io.File(starter._dirdefaultexternal, "pictures/h7.jpg"));

        takePicture(Activity.RESULT_OK);
        assertEquals(100, photo._update_id);
        String id = MainTest.one("select max(id) from hours_photos where hours_id=100");
        assertTrue(Integer.parseInt(id) > 7);
        assertTrue(new java.io.File(starter._dirdefaultexternal, "pictures/h" + id + ".jpg").length() > 0);
        // The counter starts at 1 of 2, on the older row 7, whose description is voorkant.
        assertEquals("1/2", hi._label_picture_counter.getText());
        assertEquals("voorkant", hi._label_picture_info.getText());

        // Two taps on next from 1/2 stop at 2/2, so next does not wrap around.
        hi._btn_picture_next.getObject().performClick();
        hi._btn_picture_next.getObject().performClick();
        assertEquals("2/2", hi._label_picture_counter.getText());
        assertEquals("", hi._label_picture_info.getText());
        hi._btn_picture_prev.getObject().performClick();
        assertEquals("1/2", hi._label_picture_counter.getText());

        answer(d -> { });
        // A long press confirmed with OK deletes the shown picture, row 7, leaving only the new
        // id.
        hi._imageview.getObject().performLongClick();
        assertEquals(id, MainTest.one("select group_concat(id) from hours_photos where hours_id=100"));
        assertEquals("1/1", hi._label_picture_counter.getText());

        takePicture(Activity.RESULT_CANCELED); // no picture taken: nothing stored
        assertEquals("1", MainTest.one("select count(*) from hours_photos where hours_id=100"));
        assertEquals("1/1", hi._label_picture_counter.getText());
    }
}
