/*
 * Tests four screens started from buttons in the hours screen, all on main's demo data. Each test
 * opens a row from main's list, presses a button, and builds the screen hours started while hours
 * is paused and stopped. backToHours then restarts and resumes hours so that it reads the results.
 * NATIVE graphics mode draws and decodes real pixels, which the signature and picture checks read.
 */
package elbelia.tnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import anywheresoftware.b4a.objects.streams.File;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The customer, table, signature and picture screens, each started from its button in hours. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HoursScreensTest {
    private final Host host = new Host();
    private ActivityController<hours> hc;
    private main m;

    /** The app started, with its demo data. */
    private main app() {
        // main is launched once per test and reused by openHours; tests that change data before
        // opening a row call this first, so their changes reach the started app.
        if (m == null)
            m = host.launch(main.class).get();
        return m;
    }

    /** Opens today's row at that list position (by start time: id 1, 2, 3) in hours, as main does. */
    private hours openHours(int position) {
        main m = app();
        // The tap only starts hours; building it from the started intent carries over whatever
        // main put in that intent.
        m._listview_hours.getObject().performItemClick(null, position, position);
        host.idle();
        hc = Robolectric.buildActivity(hours.class, shadowOf(m).getNextStartedActivity()).setup();
        host.idle();
        return hc.get();
    }

    /** The screen hours has just started, running while hours waits behind it. */
    private <T extends Activity> T started(Class<T> cls) {
        Intent i = shadowOf(hc.get()).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // pause then stop puts hours in the background, as Android would; backToHours undoes this
        // with restart and resume.
        hc.pause().stop();
        T a = Robolectric.buildActivity(cls, i).setup().get();
        host.idle();
        return a;
    }

    /** Back to hours, which picks up the results on resume. */
    private void backToHours() {
        hc.restart().resume();
        host.idle();
    }

    @Test
    public void theCustomerTappedInTheListIsTakenOnceAndALongClickTakesTheLastOneUsed() throws Exception {
        hours h = openHours(0);
        assertEquals("ABC Exports", h._btn_customer.getText());
        h._btn_customer.getObject().performClick();
        host.idle();
        customerselect c = started(customerselect.class);
        ListView lv = c._listview_customers.getObject();
        // The demo data holds 15 customers.
        assertEquals(15, lv.getAdapter().getCount());
        lv.performItemClick(null, 1, 1); // by name: ABC Exports, ABMarkt N.V. (id 9), ...
        host.idle();
        assertTrue(c.isFinishing());
        backToHours();
        // Picking a customer sets project and subcategory back to 0, so the project button asks
        // for a choice again.
        assertEquals(9, hours._selectedcustomer);
        assertEquals(0, hours._selectedproject);
        assertEquals(0, hours._selectedprojectsubcat);
        assertEquals("ABMarkt N.V.", h._btn_customer.getText());
        assertEquals("Kies een project", h._btn_project.getText());

        // the last row with a customer is row 3 (customer 5); a later resume leaves it
        h._btn_customer.getObject().performLongClick();
        host.idle();
        assertEquals(5, hours._selectedcustomer);
        hc.pause();
        hc.resume();
        host.idle();
        // The long-click choice survives a pause and resume and is saved to row 1.
        assertEquals("Fam. Verstraete", h._btn_customer.getText());
        assertEquals("5", MainTest.one("select customer_id from hours where id=1"));
    }

    @Test
    public void anEntryOfTheTableChoicesBecomesTheDescriptionOnce() throws Exception {
        app();
        // Two comma-separated entries give two list rows; the chosen text is "Herstelling",
        // without the space that follows the comma.
        Host.config("serversettings.map", "tablechoices", "Onderhoud, Herstelling");
        hours h = openHours(0);
        assertEquals(View.VISIBLE, h._btn_table.getObject().getVisibility());
        h._btn_table.getObject().performClick();
        host.idle();
        hourstable t = started(hourstable.class);
        assertEquals("Netwerk kabels trekken nieuwe burelen", t._label_description.getText());
        // hourstable receives the row's customer, 1.
        assertEquals(1, hourstable._selectedcustomer);
        ListView lv = t._listview_table.getObject();
        assertEquals(2, lv.getAdapter().getCount());
        lv.performItemClick(null, 1, 1);
        host.idle();
        assertTrue(t.isFinishing());
        backToHours();
        assertEquals("Herstelling", h._edit_description.getText());

        // The table choice is taken only once: an edit made afterwards survives resume and is
        // saved.
        h._edit_description.setText("Herstelling en meer");
        hc.pause();
        hc.resume();
        host.idle();
        assertEquals("Herstelling en meer", h._edit_description.getText());
        assertEquals("Herstelling en meer", MainTest.one("select description from hours where id=1"));
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time share the current uptime, and metaState is 0.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void aDrawnSignatureIsSavedForTheRowAndHoursReadsItOk() throws Exception {
        app();
        starter._sql1.ExecNonQuery("update hours set stop='16:30', break=60, signaturename='Piet Peeters' where id=1");
        hours h = openHours(0);
        assertEquals(View.GONE, h._btn_table.getObject().getVisibility()); // no tablechoices setting
        assertEquals("\uf040 Handtekening", h._btn_signature.getText());
        h._btn_signature.getObject().performClick();
        host.idle();
        signature s = started(signature.class);
        assertEquals(1, signature._hoursid);
        assertEquals("ABC Exports", s._label_customer.getText());
        // 08:00 to 16:30 is 8.5 hours; the 60 minute break brings it to 7.5u.
        assertEquals("08:00 -> 16:30 (-60)  = 7.5u", s._label_time.getText());
        assertEquals("Netwerk kabels trekken nieuwe burelen", s._label_description.getText());
        assertEquals("Piet Peeters", s._label_name.getText());

        View pad = s._panel_signature.getObject();
        // A horizontal stroke at y=50 from x=20 to x=200, so pixel (150, 50) lies on the line and
        // (150, 120) lies on blank paper.
        touch(pad, MotionEvent.ACTION_DOWN, 20, 50);
        touch(pad, MotionEvent.ACTION_MOVE, 100, 50);
        touch(pad, MotionEvent.ACTION_UP, 200, 50);
        s.findViewById(R.id.btn_save).performClick();
        host.idle();
        assertTrue(s.isFinishing());
        // The signature is saved as signatures/<hours id>.jpg in the internal folder, here 1.jpg.
        Bitmap saved = BitmapFactory.decodeFile(File.Combine(File.getDirInternal(), "signatures/1.jpg"));
        assertTrue(Color.red(saved.getPixel(150, 50)) < 80); // on the drawn line
        assertTrue(Color.red(saved.getPixel(150, 120)) > 200); // white paper
        backToHours();
        assertEquals("\uf040 Handtekening ok", h._btn_signature.getText());
    }

    @Test
    public void aTapOnTheShownPictureShowsItsFileFromTheExternalFolder() throws Exception {
        app();
        starter._sql1.ExecNonQuery("insert into hours_photos (id,hours_id) values (7,1)");
        File.MakeDir(starter._dirdefaultexternal, "pictures");
        Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // A solid red 40x20 picture, named after photo row 7, in the external pictures folder.
        try (FileOutputStream out = new FileOutputStream(File.Combine(starter._dirdefaultexternal, "pictures/h7.jpg"))) {
            red.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        hours h = openHours(0);
        h._imageview.getObject().performClick();
        host.idle();
        imageviewer v = started(imageviewer.class);
        assertEquals("pictures/h7.jpg", imageviewer._filename);
        Bitmap shown = ((BitmapDrawable) v._imageview.getObject().getBackground()).getBitmap();
        // a 2:1 picture across the full width, centred, with empty bars above and below
        int centre = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 60);
        assertEquals(0, Color.alpha(shown.getPixel(shown.getWidth() / 2, 2)));
    }
}
