/*
 * Robolectric tests of the product lines on an hours row: each test opens a row of main in hours,
 * clicks one of hours' product buttons, drives the screen that opens and comes back. The static
 * helpers click and started chain screens by taking the next started intent and building that
 * activity with setup, pausing the screen that started it as a device would. Resuming hours lets
 * it read the static results those screens leave, such as qrscanner._scanresult, and start the
 * quantity screen hoursproductsnum, whose save writes hours_products.
 */
package elbelia.tnt;

import static elbelia.tnt.MainTest.one;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-6 of the products on an hours row, each from its button in hours. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    private final Host host = new Host();
    private ActivityController<hours> hc;

    /** Opens main's row (by start time: hours 1, 2, 3) in hours. */
    static ActivityController<hours> openHours(Host host, int row) {
        // Positions in main's list follow start time, so row 0 is hours 1; setup runs hours
        // through its whole lifecycle from create to resume.
        main m = host.launch(main.class).get();
        m._listview_hours.getObject().performItemClick(null, row, row);
        host.idle();
        ActivityController<hours> c = Robolectric.buildActivity(hours.class, shadowOf(m).getNextStartedActivity()).setup();
        host.idle();
        return c;
    }

    /** Clicks the view and starts the screen that opens, the first one pausing as on a device. */
    static <T extends Activity> ActivityController<T> click(Host host, ActivityController<?> from, View v, Class<T> cls) {
        // Idling lets the click's handler start the next screen; from is paused before that screen
        // is built.
        v.performClick();
        host.idle();
        from.pause();
        return started(host, from.get(), cls);
    }

    static <T extends Activity> ActivityController<T> started(Host host, Activity from, Class<T> cls) {
        // The intent is removed as it is read, so two calls see two different starts.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        host.idle();
        return c;
    }

    private hours openHours(int row) {
        hc = openHours(host, row);
        return hc.get();
    }

    private <T extends Activity> ActivityController<T> click(View button, Class<T> cls) {
        return click(host, hc, button, cls);
    }

    private <T extends Activity> ActivityController<T> started(Class<T> cls) {
        return started(host, hc.get(), cls);
    }

    private void backToHours() {
        hc.resume();
        host.idle();
    }

    private void tap(ListView lv, int position) {
        lv.performItemClick(null, position, position);
        host.idle();
    }

    /** Sets the amount on the quantity screen hours opened, saves, and returns to hours. */
    private hoursproductsnum saveAmount(String amount) {
        // Hours is paused before the quantity screen it started is built, the order a device
        // gives.
        hc.pause();
        hoursproductsnum n = started(hoursproductsnum.class).get();
        n._edit_num.setText(amount);
        n._btn_save.getObject().performClick();
        host.idle();
        // Save finishes the quantity screen only when the amount is accepted.
        assertTrue(n.isFinishing());
        backToHours();
        return n;
    }

    /** hours' scan button; the scanner app hands back the code; qrscanner closes and hours resumes. */
    private void scan(String code) {
        // The scanner screen starts the external scan action for a result; the answer carries the
        // code and an EAN_13 format extra.
        ActivityController<qrscanner> qc = click(hc.get()._btn_products_ean.getObject(), qrscanner.class);
        Intent request = shadowOf(qc.get()).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", request.getAction());
        qc.pause();
        shadowOf(qc.get()).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", "EAN_13"));
        qc.resume();
        host.idle();
        // qrscanner finishes once a code arrives, leaving it in its static _scanresult for hours.
        assertTrue(qc.get().isFinishing());
        hc.resume(); // hours' resume looks the code up, once the test's answer to a dialog is posted
    }

    @Test
    public void aScannedBarcodeOfOneProductGetsItsAmountAndHoursListsTheLine() throws Exception {
        hours h = openHours(0);
        ActivityController<qrscanner> qc = click(h._btn_products_ean.getObject(), qrscanner.class);
        assertEquals("Scan de barcode van het product", qc.get()._label_info.getText());
        // a cancelled scan leaves the screen open; its button scans again
        Intent request = shadowOf(qc.get()).getNextStartedActivityForResult().intent;
        qc.pause();
        // A cancelled scan with null data leaves the scanner screen open.
        shadowOf(qc.get()).receiveResult(request, Activity.RESULT_CANCELED, null);
        qc.resume();
        host.idle();
        assertFalse(qc.get().isFinishing());
        qc.get()._btn_scan.getObject().performClick();
        request = shadowOf(qc.get()).getNextStartedActivityForResult().intent;
        qc.pause();
        shadowOf(qc.get()).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "0000000000005").putExtra("SCAN_RESULT_FORMAT", "EAN_13"));
        qc.resume();
        host.idle();
        assertTrue(qc.get().isFinishing());
        // The code stays in the static field until hours resumes and takes it.
        assertEquals("0000000000005", qrscanner._scanresult);

        backToHours();
        assertEquals("", qrscanner._scanresult);
        // 2.456 is stored rounded to two places, 2.46; the label shows the product name above its
        // amount line.
        hoursproductsnum n = saveAmount("2.456");
        assertEquals("Stopcontact PB12\nAantal meter", n._label_product.getText());
        assertEquals("2.46", one("select num from hours_products where hours_id=1 and product_id=5"));
        // cCheck is filled with a dotted code of four digits, five pairs of two digits and three
        // digits.
        assertTrue(one("select cCheck from hours_products where product_id=5").matches("\\d{4}\\.\\d\\d\\.\\d\\d\\.\\d\\d\\.\\d\\d\\.\\d\\d\\.\\d{3}"));
        assertEquals(2, h._listview_products.getSize());
    }

    @Test
    public void aScanFindsAProductByIdAndShowsWhenTheCodeIsNotUniqueOrUnknown() throws Exception {
        hours h = openHours(0);
        // No product has ean 7, so the code is read as product id 7.
        scan("7"); // no such ean: the code is taken as the product's id
        host.idle();
        saveAmount("1");
        assertEquals("1", one("select count(*) from hours_products where hours_id=1 and product_id=7"));

        // Product 8 now shares product 5's ean, so the code matches two products.
        starter._sql1.ExecNonQuery("insert into products (id,ean,name,unit) values (8,'0000000000005','Stopcontact bis','st')");
        final String[] message = {null};
        scan("0000000000005");
        // The answer to the dialog is posted after hours has resumed, and runs on the next idle.
        BA.handler.post(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            message[0] = shadowOf(d).getMessage().toString();
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });
        host.idle();
        assertEquals("Barcode niet uniek", message[0]);
        // The next start hours reports is still the scan request, so the ambiguous code started no
        // quantity screen.
        assertEquals("com.google.zxing.client.android.SCAN", shadowOf(h).getNextStartedActivity().getAction()); // nothing since

        // A leftover _updateid from an earlier edit; the new-product screen still opens for
        // adding, with the button Voeg toe.
        hoursproductsnew._updateid = 3; // as an earlier edit of a free line leaves it
        scan("5410000000001");
        host.idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Aanmaken", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Accepting starts the new-product screen with the scanned barcode; no line is added yet,
        // so the row keeps its two lines.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
        hc.pause();
        hoursproductsnew p = started(hoursproductsnew.class).get();
        assertEquals("5410000000001", p._edittextbarcode.getText());
        assertEquals("Voeg toe", p._buttonsave.getText());
        assertEquals("2", one("select count(*) from hours_products where hours_id=1"));
    }

    @Test
    public void aProductFoundByNameEanOrSkuIsAddedToTheRow() throws Exception {
        hours h = openHours(2); // hours 3 has no lines
        products_search s = click(h._btn_products_naam.getObject(), products_search.class).get();
        ListView lv = s._listview_products.getObject();
        // All 7 products are listed; the filter matches names (kabel, 4 hits), an sku (AB-129) and
        // an ean.
        assertEquals(7, lv.getAdapter().getCount());
        s._edit_search.setText("kabel");
        assertEquals(4, lv.getAdapter().getCount());
        s._edit_search.setText("AB-129");
        assertEquals(1, lv.getAdapter().getCount());
        s._edit_search.setText("0000000000007");
        assertEquals(1, lv.getAdapter().getCount());
        tap(lv, 0);
        // Tapping a product closes the search; hours, on resume, starts the quantity screen for
        // product 7 and resets _result.
        assertTrue(s.isFinishing());
        backToHours();
        assertEquals(0, products_search._result);
        assertEquals(7, hoursproductsnum._product_id);
        saveAmount("3");
        assertEquals("3", one("select num from hours_products where hours_id=3 and product_id=7"));
        assertEquals(1, h._listview_products.getSize());
    }

    @Test
    public void runnersAreTheMostUsedProductsAndFavoritesTheMostUsedForTheCustomer() throws Exception {
        hours h = openHours(2); // hours 3, customer 5
        // The added lines: product 3 on rows 1 and 2, product 6 twice and product 5 once on row 3.
        starter._sql1.ExecNonQuery("insert into hours_products (hours_id,product_id,num) values (1,3,1),(2,3,1),(3,6,1),(3,6,2),(3,5,1)");
        hoursproductsrunners r = click(h._btn_products_runner.getObject(), hoursproductsrunners.class).get();
        ListView lv = r._listview_products.getObject();
        // Runners are ordered by how many lines a product is on, over all rows.
        assertEquals(5, lv.getAdapter().getCount());
        assertEquals(3, lv.getAdapter().getItem(0)); // on three lines
        assertEquals(6, lv.getAdapter().getItem(1)); // on two
        r.finish();
        backToHours();

        // Favorites uses the same screen but counts only lines for this row's customer 5: product
        // 6 on two lines, product 5 on one.
        r = click(h._btn_products_favorites.getObject(), hoursproductsrunners.class).get();
        lv = r._listview_products.getObject();
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals(6, lv.getAdapter().getItem(0));
        assertEquals(5, lv.getAdapter().getItem(1));
        tap(lv, 0);
        assertTrue(r.isFinishing());
        backToHours();
        assertEquals(0, hoursproductsrunners._result);
        saveAmount("4");
        // Row 3 now has three lines of product 6 and one of product 5, four in all.
        assertEquals("3", one("select count(*) from hours_products where hours_id=3 and product_id=6"));
        assertEquals(4, h._listview_products.getSize());
    }

    @Test
    public void aLineOfTheListIsEditedWithItsAmountAndFlag() throws Exception {
        // app_flags gives the flag choices, Dringend at index 0 and Retour at index 1.
        Host.config("serversettings.map", "app_flags", "Dringend,Retour");
        hours h = openHours(1); // hours 2: lines 2 (233 of product 2) and 3 (20 of product 1)
        ActivityController<hoursproductslist> lc = click(h._btn_product_list.getObject(), hoursproductslist.class);
        ListView lv = lc.get()._listview_products.getObject();
        assertEquals(2, lv.getAdapter().getCount());
        tap(lv, 1);
        lc.pause();
        Intent i = shadowOf(lc.get()).getNextStartedActivity();
        hoursproductsnum n = Robolectric.buildActivity(hoursproductsnum.class, i).setup().get();
        host.idle();
        assertEquals("XVB Kabel 3G2.5\nAantal meter", n._label_product.getText());
        assertEquals("20", n._edit_num.getText());
        assertEquals("Markering", n._btn_flag.getText());
        n._edit_num.setText("25");
        // Each answer is posted before the click that opens the flag list; picking Retour sets it,
        // picking the set flag again clears it, and the third pick sets it once more.
        BA.handler.post(() -> ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1));
        n._btn_flag.getObject().performClick();
        assertEquals("Markering: Retour", n._btn_flag.getText());
        BA.handler.post(() -> ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1));
        n._btn_flag.getObject().performClick(); // the set flag again: cleared
        assertEquals("Markering", n._btn_flag.getText());
        BA.handler.post(() -> ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1));
        n._btn_flag.getObject().performClick();
        n._btn_save.getObject().performClick();
        host.idle();
        assertTrue(n.isFinishing());
        // Resuming the list screen reloads its rows; the second child of a row view holds the
        // amount, unit and flag.
        lc.resume();
        host.idle();
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("25 meter Retour", ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString());
        assertEquals("25|Retour", one("select num || '|' || flag from hours_products where id=3"));
        lc.get().finish();
        backToHours();
        assertEquals(2, h._listview_products.getSize());
    }

    @Test
    public void theCatalogueAndTreeButtonsAddTheTappedProductToTheRow() throws Exception {
        hours h = openHours(2);
        products_catalog c = click(h._btn_products_catalog.getObject(), products_catalog.class).get();
        // The screen from the catalogue button is closed unused; the tree button opens the same
        // activity.
        c.finish();
        backToHours();
        c = click(h._btn_product_tree.getObject(), products_catalog.class).get();
        ListView lv = c._listview_products.getObject();
        assertEquals(7, lv.getAdapter().getCount());
        assertEquals(7, lv.getAdapter().getItem(0)); // Accesoires first
        tap(lv, 0);
        assertTrue(c.isFinishing());
        // The catalog finishes and starts the quantity screen itself, so the intent is taken from
        // the catalog, not from hours.
        Intent i = shadowOf(c).getNextStartedActivity();
        assertEquals(hoursproductsnum.class.getName(), i.getComponent().getClassName());
        hoursproductsnum n = Robolectric.buildActivity(hoursproductsnum.class, i).setup().get();
        host.idle();
        // With no app_flags setting the flag button is hidden.
        assertFalse(n._btn_flag.getObject().isShown()); // no app_flags
        n._edit_num.setText("veel");
        n._btn_save.getObject().performClick();
        host.idle();
        // A non-numeric amount is refused with a toast, and the screen stays open.
        assertEquals("Aantal is geen getal ?", ShadowToast.getTextOfLatestToast());
        assertFalse(n.isFinishing());
        n._edit_num.setText("1.5");
        n._btn_save.getObject().performClick();
        host.idle();
        backToHours();
        assertEquals("1.5", one("select num from hours_products where hours_id=3 and product_id=7"));
        assertEquals(1, h._listview_products.getSize());
    }
}
