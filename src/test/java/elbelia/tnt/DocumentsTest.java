package elbelia.tnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import com.android.internal.view.menu.MenuBuilder;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** docselect (documents and tasks), documentviewer and taskviewer. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    private final Host host = new Host();

    /** Starts the app and adds documents and tasks to the demo data. */
    private main start() throws Exception {
        main m = host.launch(main.class).get();
        starter._sql1.ExecNonQuery("insert into documents (id,filename,mimetype,description,barcode,linklevel,linkid,page) values "
                + "(11,'plan.jpg','image/jpeg','Grondplan','','projects_subcat',101,1),"
                + "(12,'plan.jpg','image/jpeg','Grondplan','','projects_subcat',101,2),"
                + "(13,'offerte.pdf','application/pdf','Offerte','DOC-13','projects',11,1),"
                + "(14,'schema.pdf','application/pdf','Schema','','projects_subcat',102,1),"
                + "(15,'contract.pdf','application/pdf','Contract','','customer',2,1),"
                + "(16,'handboek.pdf','application/pdf','Handboek','','private',0,1)");
        starter._sql1.ExecNonQuery("insert into tasks (id,title,description,linklevel,linkid) values "
                + "(21,'Kabel trekken','Hal 2, kabelgoot links','projects_subcat',103),"
                + "(22,'Opmeten','Voor de offerte','customer',3)");
        File.MakeDir(starter._dirdefaultexternal, "documents"); // the documents the syncs fetch
        return m;
    }

    /** Opens docselect from main's menu. */
    private docselect open(String menuTitle) throws Exception {
        main m = start();
        Menu menu = shadowOf(m).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getTitle().toString().equals(menuTitle))
                ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
        host.idle();
        docselect d = Robolectric.buildActivity(docselect.class, shadowOf(m).getNextStartedActivity()).setup().get();
        host.idle();
        return d;
    }

    /** The user picks the item. */
    private void choose(SpinnerWrapper s, String item) {
        s.getObject().setSelection(Arrays.asList(items(s)).indexOf(item));
        host.idle();
    }

    private static String[] items(SpinnerWrapper s) {
        String[] r = new String[s.getSize()];
        for (int i = 0; i < r.length; i++)
            r[i] = s.GetItem(i);
        return r;
    }

    /** Each row's two lines, "first|second". */
    private static ArrayList<String> rows(docselect d) {
        ListView lv = d._listview.getObject();
        ArrayList<String> r = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) lv.getAdapter().getView(i, null, lv);
            r.add(((TextView) row.getChildAt(0)).getText() + "|" + ((TextView) row.getChildAt(1)).getText());
        }
        return r;
    }

    private static String pad(String name) {
        return String.format("%-32s", name);
    }

    @Test
    public void theFiltersNarrowTheDocumentsFromCustomerToProjectToWorkType() throws Exception {
        docselect d = open("Documenten");
        assertEquals(Arrays.asList("Kies een klant", "Eigen documenten", "ABC Exports", "ZFI Imports"),
                Arrays.asList(items(d._spinner_customer)));
        choose(d._spinner_customer, "Eigen documenten");
        assertEquals(Arrays.asList(pad("handboek.pdf") + " - 1p|Handboek"), rows(d));

        choose(d._spinner_customer, "ABC Exports");
        assertEquals(Arrays.asList("Alle projecten", "IndustriePark 12 - Antwerpen", "Wilgenlaan 8b - Wilrijk"),
                Arrays.asList(items(d._spinner_project)));
        assertEquals(Arrays.asList(pad("schema.pdf") + " - 1p|Schema", pad("offerte.pdf") + " - 1p|Offerte",
                pad("plan.jpg") + " - 2p|Grondplan"), rows(d));

        choose(d._spinner_project, "IndustriePark 12 - Antwerpen");
        // the work types of project 10 that have documents
        assertEquals(Arrays.asList("Alle Subcat.", "Plaatsing", "Tekenen Plannen"), Arrays.asList(items(d._spinner_subproject)));
        assertEquals(2, rows(d).size());

        choose(d._spinner_subproject, "Tekenen Plannen");
        assertEquals(Arrays.asList(pad("plan.jpg") + " - 2p|Grondplan"), rows(d));

        choose(d._spinner_customer, "ZFI Imports"); // the work type chosen before no longer counts
        assertEquals(Arrays.asList(pad("contract.pdf") + " - 1p|Contract"), rows(d));
    }

    @Test
    public void aTappedDocumentGoesToAnotherAppThroughTheSharedFolder() throws Exception {
        docselect d = open("Documenten");
        File.WriteString(starter._dirdefaultexternal, "documents/16.pdf", "%PDF handboek");
        choose(d._spinner_customer, "Eigen documenten");
        d._listview.getObject().performItemClick(null, 0, 0);
        host.idle();
        Intent i = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("content://elbelia.tnt.provider/16.pdf", i.getDataString());
        assertEquals("application/pdf", i.getType());
        assertEquals("%PDF handboek", File.ReadString(starter._provider._sharedfolder, "16.pdf"));

        shadowOf(Host.app()).checkActivities(true); // no app can show it
        d._listview.getObject().performItemClick(null, 0, 0);
        host.idle();
        assertEquals("Geen app om dit bestand te openen (application/pdf)", ShadowToast.getTextOfLatestToast());
    }

    private void scanned(docselect d, String code) {
        ShadowActivity.IntentForResult scan = shadowOf(d).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        shadowOf(d).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        host.idle();
    }

    @Test
    public void aScannedBarcodeOpensItsDocument() throws Exception {
        // Android's file-uri policy for an app that targets SDK 24 or later
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
        docselect d = open("Documenten");
        File.WriteString(starter._dirdefaultexternal, "documents/13.pdf", "%PDF offerte");
        d._btn_scan.getObject().performClick();
        host.idle();
        scanned(d, "doc-13");
        Intent i = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("content://elbelia.tnt.provider/13.pdf", i.getDataString());
        assertEquals("application/pdf", i.getType());
        assertEquals("%PDF offerte", File.ReadString(starter._provider._sharedfolder, "13.pdf"));
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
    }

    @Test
    public void theWidgetOpensTheScannerOnceAndAnUnknownCodeIsReported() throws Exception {
        host.launch(main.class);
        starter._widgethelp = "scandoc";
        docselect._modus = "";
        ActivityController<docselect> c = Robolectric.buildActivity(docselect.class).setup();
        host.idle();
        docselect d = c.get();
        c.pause().resume(); // back from the scanner
        host.idle();
        scanned(d, "onbekend");
        assertEquals("Document niet gevonden", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(d).getNextStartedActivityForResult());
        assertEquals("com.google.zxing.client.android.SCAN", shadowOf(d).getNextStartedActivity().getAction());
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void aTaskOpensInTaskviewer() throws Exception {
        docselect d = open("Taken");
        assertFalse(d._btn_scan.getObject().isEnabled());
        assertFalse(d._btn_code.getObject().isEnabled());
        assertEquals(Arrays.asList("Kies een klant", "Eigen documenten", "ABC Exports", "Bakker Joris"),
                Arrays.asList(items(d._spinner_customer)));
        choose(d._spinner_customer, "ABC Exports");
        choose(d._spinner_project, "IndustriePark 12 - Antwerpen");
        assertEquals(Arrays.asList("Alle Subcat.", "Regiewerken"), Arrays.asList(items(d._spinner_subproject)));
        assertEquals(Arrays.asList("Kabel trekken|Hal 2, kabelgoot links"), rows(d));
        d._listview.getObject().performItemClick(null, 0, 0);
        host.idle();
        Intent i = shadowOf(d).getNextStartedActivity();
        assertEquals(taskviewer.class.getName(), i.getComponent().getClassName());
        taskviewer t = Robolectric.buildActivity(taskviewer.class, i).setup().get();
        host.idle();
        assertEquals("Kabel trekken", t._label_title.getText());
        assertEquals("Hal 2, kabelgoot links", t._label_description.getText());
    }

    @Test
    public void cancelClosesDocselect() throws Exception {
        docselect d = open("Documenten");
        d._btn_cancel.getObject().performClick();
        host.idle();
        assertTrue(d.isFinishing());
    }

    /** Pages 11 and 12 (plan.jpg) as white 200 x 300 pictures; page 11 has a server note and a local one. */
    private documentviewer view() throws Exception {
        start();
        for (String id : new String[] {"11", "12"}) {
            Bitmap b = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.WHITE);
            try (FileOutputStream out = new FileOutputStream(starter._dirdefaultexternal + "/documents/" + id + ".jpg")) {
                b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        }
        starter._sql1.ExecNonQuery("insert into documents_notes_server (linkid,note,posx,posy) values (11,'Klaar',20,100)");
        starter._sql1.ExecNonQuery("insert into documents_notes_local (id,linkid,note,posx,posy,sync) values (5,11,'Nazien',20,200,'f')");
        documentviewer._id = 12;
        documentviewer v = Robolectric.buildActivity(documentviewer.class).setup().get();
        host.idle();
        return v;
    }

    /** Whether the page shown has a pixel of that kind between the two rows. */
    private static boolean shows(documentviewer v, int top, int bottom, boolean red) {
        Bitmap b = ((BitmapDrawable) v._touchimageview1.getObject().getDrawable()).getBitmap();
        for (int y = top; y < bottom; y++)
            for (int x = 0; x < b.getWidth(); x++) {
                int c = b.getPixel(x, y);
                if (Color.red(c) > 200 && Color.blue(c) < 100 && (red ? Color.green(c) < 100 : Color.green(c) > 200))
                    return true;
            }
        return false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theViewerShowsEachPageWithItsNotes() throws Exception {
        documentviewer v = view();
        assertTrue(shows(v, 70, 100, true)); // the server note, red
        assertFalse(shows(v, 70, 100, false));
        assertTrue(shows(v, 170, 200, false)); // the local note, yellow
        assertFalse(v._btn_back.getObject().isEnabled());
        assertTrue(v._btn_forward.getObject().isEnabled());

        v._btn_forward.getObject().performClick();
        host.idle();
        assertTrue(v._btn_back.getObject().isEnabled());
        assertFalse(v._btn_forward.getObject().isEnabled());
        assertFalse(shows(v, 0, 300, false) || shows(v, 0, 300, true));
    }

    private void tap(documentviewer v, int x, int y) {
        View t = v._touchimageview1.getObject();
        t.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        t.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void pickFirst() {
        BA.handler.post(() -> ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void notesAreAddedMovedAndDeletedAtTappedPoints() throws Exception {
        documentviewer v = view();
        v._btn_forward.getObject().performClick(); // page 12 has no notes
        host.idle();
        v.findViewById(R.id.delnote).performClick();
        assertEquals("Geen lokale notities", ShadowToast.getTextOfLatestToast());

        v.findViewById(R.id.addnote).performClick();
        assertEquals("Druk op een punt.", v._label_info.getText());
        View t = v._touchimageview1.getObject();
        tap(v, t.getWidth() / 2, t.getHeight() / 2); // the middle of the page
        BA.handler.post(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(d).getView()).setText("Nieuw");
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });
        host.idle();
        assertEquals("12|Nieuw|100|150|f", MainTest.one("select linkid||'|'||note||'|'||posx||'|'||posy||'|'||sync from documents_notes_local where id<>5"));
        assertTrue(shows(v, 120, 150, false));

        v.findViewById(R.id.movenote).performClick(); // the list shows once the click is over
        pickFirst();
        host.idle();
        assertEquals("Waar wil je de notitie plaatsen ?", v._label_info.getText());
        CanvasWrapper.RectWrapper page = v._touchimageview1.GetDestRect();
        tap(v, page.getLeft(), page.getTop());
        host.idle();
        assertEquals("0|0", MainTest.one("select posx||'|'||posy from documents_notes_local where id<>5"));
        assertEquals("", v._label_info.getText());

        v.findViewById(R.id.delnote).performClick();
        pickFirst();
        host.idle();
        assertEquals("5", MainTest.one("select group_concat(id) from documents_notes_local"));
    }
}
