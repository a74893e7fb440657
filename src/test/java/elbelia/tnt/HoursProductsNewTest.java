/*
 * Covers hoursproductsnew, the screen for a product line that is not in the catalogue, reached
 * from the hours screen through helpers shared with ProductsTest. The tests check the amount
 * buttons, the flag toggles, the unit list taken from the server settings and the validation
 * toasts. They also check that saving writes one hours_products row with product_id 0 and closes
 * the screen. The last test follows a barcode through the qrscanner screen and pictures from the
 * camera and from a chosen file, ending with the chosen file copied under newProducts by the new
 * row's id.
 */
package elbelia.tnt;

import static elbelia.tnt.MainTest.one;
import static elbelia.tnt.ProductsTest.click;
import static elbelia.tnt.ProductsTest.openHours;
import static elbelia.tnt.ProductsTest.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 7: a product that is not in the catalogue, from hours' "Nieuw" button or a free line tapped in hours. */
@RunWith(RobolectricTestRunner.class)
public class HoursProductsNewTest {
    private final Host host = new Host();
    private ActivityController<hours> hc;

    private ActivityController<hoursproductsnew> newProduct() {
        hc = openHours(host, 2); // hours 3: no lines yet
        return click(host, hc, hc.get()._btn_products_new.getObject(), hoursproductsnew.class);
    }

    /**
     * Calls the click handler the given number of times in a row; each click finishes before the
     * next.
     */
    private static void press(View v, int times) {
        for (int i = 0; i < times; i++)
            v.performClick();
    }

    /**
     * The width is a parameter so that the camera picture (40) and the imported one (80) differ in
     * bytes, which lets the final byte comparison tell which one was kept.
     */
    private static java.io.File jpeg(java.io.File f, int width) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    @Test
    public void aNewLineTakesItsNameUnitFlagAndAmountAndHoursListsIt() throws Exception {
        // Three units and two flags: the unit button starts on the first unit, st, and the third
        // flag button stays hidden because only two flags are given.
        Host.config("serversettings.map", "app_units", "st,meter,doos", "app_flags", "Dringend,Retour");
        hoursproductsnew p = newProduct().get();
        assertEquals("Voeg toe", p._buttonsave.getText());
        assertEquals("st", p._btnunit.getText());
        assertEquals("1", p._edittextnum.getText());
        assertEquals("Retour", p._btn_marker2.getText());
        assertFalse(p._btn_marker3.getObject().isShown());

        // A comma entry still steps: +1 from "2,7" shows 3.
        p._edittextnum.setText("2,7");
        p._btn_plus1.getObject().performClick();
        assertEquals("3", p._edittextnum.getText());
        // +10 and then -10 return to 3; the three -1 steps then go 2, 1, 1.
        p._btn_plus10.getObject().performClick();
        p._btn_min10.getObject().performClick();
        press(p._btn_min1.getObject(), 3); // never below 1
        assertEquals("1", p._edittextnum.getText());
        p._edittextnum.setText(""); // an empty field counts as 0
        press(p._btn_plus1.getObject(), 2);
        assertEquals("2", p._edittextnum.getText());

        p._btn_marker1.getObject().performClick();
        assertEquals("Dringend", hoursproductsnew._updateflag);
        press(p._btn_marker2.getObject(), 2); // the chosen flag again clears it
        assertEquals("", hoursproductsnew._updateflag);
        p._btn_marker2.getObject().performClick();

        p._btnunit.getObject().performClick();
        // Position 2 of st,meter,doos is doos.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        host.idle();
        assertEquals("doos", p._btnunit.getText());

        p._edittextname.setText("Kabelgoot 60");
        p._edittextbarcode.setText("5400000000123");
        p._buttonsave.getObject().performClick();
        host.idle();
        assertTrue(p.isFinishing());
        // The free line stores product_id 0. The flag is Retour, chosen again after the double
        // press cleared it.
        assertEquals("0|2|Kabelgoot 60|5400000000123|doos|Retour",
                one("select product_id||'|'||num||'|'||name||'|'||ean||'|'||unit||'|'||flag from hours_products where hours_id=3"));
        assertFalse(one("select cCheck from hours_products where hours_id=3").isEmpty());
        // hours lists the new line once it resumes.
        hc.resume();
        host.idle();
        assertEquals(1, hc.get()._listview_products.getSize());
    }

    @Test
    public void aFreeLineTappedInHoursIsCheckedAndSavedInPlace() throws Exception {
        hc = openHours(host, 2);
        // A free line (product_id 0) with id 50 is added to hours 3 directly, so only a pause and
        // resume make hours show it.
        starter._sql1.ExecNonQuery("insert into hours_products (id,hours_id,product_id,num,name,ean,unit,flag) values (50,3,0,2,'Kabelgoot','5400000000123','doos','')");
        hc.pause();
        hc.resume(); // hours lists the line
        host.idle();
        hc.get()._listview_products.getObject().performItemClick(null, 0, 0);
        host.idle();
        hc.pause();
        hoursproductsnew p = started(host, hc.get(), hoursproductsnew.class).get();
        assertEquals("Bewaar", p._buttonsave.getText());
        assertEquals("Kabelgoot|2|5400000000123|doos", p._edittextname.getText() + "|" + p._edittextnum.getText()
                + "|" + p._edittextbarcode.getText() + "|" + p._btnunit.getText());

        // Each row holds a name, an amount and the expected toast; none of the four may close the
        // screen.
        String[][] refused = {{"Kg", "3", "Geef minstens 3 tekens in bij naam"}, {"Kabelgoot", "", "Aantal is niet ingevuld ?"},
                {"Kabelgoot", "3x", "Aantal is geen getal ?"}, {"Kabelgoot", "0.004", "Aantal is te klein ?"}};
        for (String[] r : refused) {
            p._edittextname.setText(r[0]);
            p._edittextnum.setText(r[1]);
            p._buttonsave.getObject().performClick();
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(p.isFinishing());

        // 4.456 is saved rounded to 4.46, and row 50 is updated in place: the count stays at 1.
        p._edittextnum.setText("4.456");
        p._buttonsave.getObject().performClick();
        host.idle();
        assertTrue(p.isFinishing());
        assertEquals("1|4.46", one("select count(*)||'|'||num from hours_products where hours_id=3"));
    }

    @Test
    public void aScannedBarcodeAndAPhotoFromTheCameraOrImportedAreKept() throws Exception {
        ActivityController<hoursproductsnew> pc = newProduct();
        hoursproductsnew p = pc.get();
        ActivityController<qrscanner> qc = click(host, pc, p._buttonscan.getObject(), qrscanner.class);
        Intent request = shadowOf(qc.get()).getNextStartedActivityForResult().intent;
        // qrscanner is paused, given the scan result and resumed, after which the product screen
        // resumes and reads the code from it.
        qc.pause();
        shadowOf(qc.get()).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "5400000000777"));
        qc.resume();
        host.idle();
        pc.resume();
        host.idle();
        assertEquals("5400000000777", p._edittextbarcode.getText());

        String pictures = starter._dirdefaultexternal + "/pictures";
        p._labelinfo.getObject().performClick();
        Intent camera = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        jpeg(new java.io.File(starter._provider._sharedfolder, "tempimage.jpg"), 40); // the camera app's picture
        shadowOf(p).receiveResult(camera, Activity.RESULT_OK, new Intent());
        host.idle();
        // After the result, the camera file is moved from the shared folder to
        // pictures/tempproduct.jpg, and the info label hides.
        assertTrue(new java.io.File(pictures, "tempproduct.jpg").exists());
        assertFalse(new java.io.File(starter._provider._sharedfolder, "tempimage.jpg").exists());
        assertFalse(p._labelinfo.getObject().isShown());

        p._buttonimport.getObject().performClick();
        Intent choose = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, choose.getAction());
        // The chosen file is imported after the camera picture, so it is the one that must end up
        // with the saved row.
        java.io.File chosen = jpeg(new java.io.File(Host.app().getCacheDir(), "chosen.jpg"), 80);
        shadowOf(p).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        host.idle();

        p._edittextname.setText("Kabelgoot 60");
        p._buttonsave.getObject().performClick();
        host.idle();
        String id = one("select id from hours_products where hours_id=3");
        // The copy under newProducts, named after the row id, must match the chosen file byte for
        // byte.
        assertArrayEquals(Files.readAllBytes(chosen.toPath()),
                Files.readAllBytes(new java.io.File(starter._dirdefaultexternal + "/newProducts", id + ".jpg").toPath()));
        assertEquals("5400000000777", one("select ean from hours_products where id=?", id));
    }
}
