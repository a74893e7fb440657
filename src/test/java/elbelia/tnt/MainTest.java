/*
 * Robolectric tests of main, the app's first screen: they check that it loads demo data on a first
 * start, lists today's hours rows, and opens a new or tapped row in hours through hours' static
 * fields. one, shared with the other test classes, runs a query on starter's database and returns
 * the first column of the first row as a string.
 */
package elbelia.tnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private Host host = new Host();

    /**
     * Arguments bind to the ? placeholders in order; the cursor is moved to row 0 without checking
     * that a row exists.
     */
    static String one(String query, String... args) {
        SQL.CursorWrapper c = new SQL.CursorWrapper();
        c.setObject(starter._sql1.ExecQuery2(query, args));
        c.setPosition(0);
        return c.GetString2(0);
    }

    private static int rows(main m) {
        return m._listview_hours.getObject().getAdapter().getCount();
    }

    @Test
    public void freshStartLoadsTheDemoDataOnceAndListsTodaysRows() throws Exception {
        main m = host.launch(main.class).get();
        assertEquals("15", one("select count(*) from customers"));
        assertEquals(3, rows(m));
        assertEquals("DEMO", File.ReadString(File.getDirInternal(), "auth.txt"));
        starter._sql1.ExecNonQuery("delete from customers where id=15");

        // The deleted customer stays deleted after a second start on the same files, so the demo
        // data is loaded only once.
        host = new Host(); // a second start of the app, on the same files
        m = host.launch(main.class).get();
        assertEquals("14", one("select count(*) from customers"));
        assertEquals(3, rows(m));
    }

    @Test
    public void nieuwAddsARowForTheDateAndOpensItInHours() throws Exception {
        main m = host.launch(main.class).get();
        m._btn_new.getObject().performClick();
        host.idle();
        Intent started = shadowOf(m).getNextStartedActivity();
        assertEquals(hours.class.getName(), started.getComponent().getClassName());
        DateTime.setDateFormat("dd/MM/yyyy");
        assertEquals(DateTime.Date(DateTime.getNow()), one("select hdate from hours where id=?", String.valueOf(hours._update_id)));
        // The new row's description is an empty string, not NULL.
        assertEquals("", one("select description from hours where id=?", String.valueOf(hours._update_id))); // not NULL
        assertEquals("4", one("select count(*) from hours"));
        assertEquals("hours", hours._modus);
    }

    @Test
    public void aTappedRowOpensInHours() throws Exception {
        main m = host.launch(main.class).get();
        ListView lv = m._listview_hours.getObject();
        lv.performItemClick(null, 1, 1); // rows by start time: 08:00 (id 1), 10:00 (id 2), 12:30 (id 3)
        host.idle();
        assertEquals(hours.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, hours._update_id);
        // A tapped row opens with layout hours_form and can be edited.
        assertEquals("hours_form", hours._layout);
        assertFalse(hours._readonly);
    }
}
