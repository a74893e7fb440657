package elbelia.tnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The serialaid screen, its print service and the label server it asks. */
@RunWith(RobolectricTestRunner.class)
public class SerialaidTest {
    /**
     * Used both as a slot's device and as the shadowed remote device whose socket collects the
     * bytes sent to the Bluetooth printer.
     */
    private static final String BT = "00:11:22:33:44:55";
    private final Host host = new Host();
    /**
     * Set by open, so a test can pause and resume the same screen later.
     */
    private ActivityController<serialaid> screen;

    @After
    public void stopServer() {
        // The server is a static field of serialaid_service bound to port 8192, so stopping it
        // here keeps the port from staying bound into the next test.
        if (serialaid_service._webserver != null)
            serialaid_service._webserver.Stop();
    }

    /** Starts main, sets what a caller sets, and opens serialaid from main's menu. */
    private serialaid open(String printType, String printId) throws Exception {
        main m = host.launch(main.class).get();
        // Set before the menu click, so the screen finds them when it is created.
        serialaid._print_type = printType;
        serialaid._print_id = printId;
        RoboMenu menu = new RoboMenu(m);
        m.onCreateOptionsMenu(menu);
        menu.findMenuItem("Labels printen").click();
        host.idle();
        // The intent that main started is replayed into a new controller, so serialaid is built as
        // the menu asked.
        screen = Robolectric.buildActivity(serialaid.class, shadowOf(m).getNextStartedActivity()).setup();
        host.idle();
        return screen.get();
    }

    /** Writes a settings file (key=value lines) in the app's files dir. */
    private static void write(String file, String... kv) throws IOException {
        // A single argument becomes the whole file text with no newline, as for imei.txt.
        // Otherwise the arguments are taken in pairs, and an odd trailing key is dropped: with
        // three arguments, i=2 fails 3<3.
        StringBuilder sb = new StringBuilder(kv.length == 1 ? kv[0] : "");
        for (int i = 0; i + 1 < kv.length; i += 2)
            sb.append(kv[i]).append('=').append(kv[i + 1]).append('\n');
        Files.write(new java.io.File(Host.app().getFilesDir(), file).toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper and the services until done, while other threads work. */
    private void until(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of idle plus a 10 ms sleep, about 3 s, before the assertion fails the
        // test.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            host.idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A listener on 127.0.0.1 that keeps what each connection sent; an HTTP request gets a 200. */
    static class Listener extends Thread {
        /**
         * Port 0 lets the system pick a free port, which the tests read back through
         * getLocalPort(). It listens on loopback only, with a backlog of 5.
         */
        final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        final List<String> got = new CopyOnWriteArrayList<>();
        final boolean http;

        Listener(boolean http) throws IOException {
            this.http = http;
            // A daemon thread, so a listener still blocked in accept does not keep the JVM
            // running.
            setDaemon(true);
            start();
        }

        public void run() {
            try {
                // Leaves the loop only when accept throws, which happens once a test closes
                // server.
                while (true) {
                    try (Socket s = server.accept()) {
                        ByteArrayOutputStream b = new ByteArrayOutputStream();
                        InputStream in = s.getInputStream();
                        // Reads one byte at a time until the peer closes. In http mode it stops at
                        // the blank line that ends the headers, so got holds only the request
                        // head, and the empty 200 reply lets the client finish.
                        for (int c; (c = in.read()) != -1; ) {
                            b.write(c);
                            if (http && b.toString("UTF-8").endsWith("\r\n\r\n")) {
                                s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes());
                                break;
                            }
                        }
                        // One entry per connection, added once that connection ends. The list is
                        // CopyOnWrite because the test thread reads got while this thread adds to
                        // it.
                        got.add(b.toString("UTF-8"));
                    }
                }
            } catch (IOException closed) {
            }
        }
    }

    /** A GET to the local print server: "Access-Control-Allow-Origin|body". */
    private String print(String name, String value) throws Exception {
        // The request runs on its own thread, so this thread stays free to idle the looper and the
        // services while the answer is pending.
        FutureTask<String> f = new FutureTask<>(() -> {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8192/?" + name + "="
                    + URLEncoder.encode(value, "UTF-8")).openConnection();
            try (InputStream in = c.getInputStream()) {
                // For example, header * with body OK gives "*|OK", which is what the tests expect.
                return c.getHeaderField("Access-Control-Allow-Origin") + "|" + new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        });
        new Thread(f).start();
        until(f::isDone);
        return f.get();
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static BluetoothAdapter adapter() {
        return ((BluetoothManager) Host.app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    private static boolean listening() {
        // Whether anything accepts on port 8192, that is, whether the service's server is up.
        try (Socket s = new Socket("127.0.0.1", 8192)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    public void theMenuOpensTheScreenWithBothPrinterSlots() throws Exception {
        write("printer.setup", "device.1", BT, "name.1", "Zebra", "device.2", "10.0.0.9:9100", "name.2", "NET");
        serialaid s = open("", "");
        assertEquals(BT, s._printer_mac.getText());
        assertEquals("Zebra", s._printer_name.getText());
        assertEquals("10.0.0.9:9100", s._printer_mac2.getText());
        assertEquals("NET", s._printer_name2.getText());
        assertEquals("Start SerialAid", s._start_btn.getText());
    }

    /** Plays a discovery that finds the devices, answers the list (and the address dialog); the list's items. */
    private List<String> discover(String[] found, int choice, String address) throws Exception {
        // found is a flat list of address and name pairs. Each pair becomes an ACTION_FOUND
        // broadcast carrying the adapter's remote device for that address.
        for (int i = 0; i < found.length; i += 2)
            Host.app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter().getRemoteDevice(found[i]))
                    .putExtra(BluetoothDevice.EXTRA_NAME, found[i + 1]));
        adapter().cancelDiscovery();
        // The finished broadcast comes last. The list is read in a task posted to BA.handler, so
        // it runs after whatever the earlier broadcasts queued there.
        Host.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        List<String> items = new ArrayList<>();
        BA.handler.post(() -> {
            AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
            for (int i = 0; i < list.getListView().getCount(); i++)
                items.add(String.valueOf(list.getListView().getItemAtPosition(i)));
            // A negative choice cancels the list instead of picking an item.
            if (choice < 0) {
                list.cancel();
                return;
            }
            // The address dialog only opens after the item click, so its answer is posted now and
            // queued behind the click's work.
            if (address != null)
                BA.handler.post(() -> {
                    AlertDialog ip = ShadowAlertDialog.getLatestAlertDialog();
                    ((EditText) shadowOf(ip).getView()).setText(address);
                    ip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                });
            // Both position and id are choice, so 0 is the first entry of the list.
            list.getListView().performItemClick(null, choice, choice);
        });
        host.idle();
        return items;
    }

    @Test
    public void choosingThePrinterOfEachSlot() throws Exception {
        shadowOf(adapter()).setEnabled(true);
        serialaid s = open("", "");
        s._pselect.getObject().performClick();
        // Three reports come back as two entries after the network entry, so an address found
        // twice is listed once. Choice 1 picks the first found device for slot 1.
        assertEquals(Arrays.asList("Netwerk", "Zebra", "Brother"), // each printer once
                discover(new String[] {BT, "Zebra", "AA:BB:CC:DD:EE:FF", "Brother", BT, "Zebra"}, 1, null));
        assertEquals(BT, s._printer_mac.getText());
        assertEquals("Zebra", s._printer_name.getText());

        s._pselect2.getObject().performClick();
        // Choice 0 with an address fills slot 2 with that address and the name NET, and
        // printer.setup then holds both slots.
        discover(new String[0], 0, "192.168.1.20:9100");
        assertEquals("192.168.1.20:9100", s._printer_mac2.getText());
        assertEquals("NET", s._printer_name2.getText());
        Map setup = File.ReadMap(File.getDirInternal(), "printer.setup");
        assertEquals(BT, setup.Get("device.1"));
        assertEquals("Zebra", setup.Get("name.1"));
        assertEquals("192.168.1.20:9100", setup.Get("device.2"));
        assertEquals("NET", setup.Get("name.2"));

        s._pselect.getObject().performClick();
        // Cancelling the list clears slot 1 in printer.setup to empty strings and leaves slot 2 as
        // it was.
        discover(new String[0], -1, null);
        setup = File.ReadMap(File.getDirInternal(), "printer.setup");
        assertEquals("", setup.Get("device.1"));
        assertEquals("", setup.Get("name.1"));
        assertEquals("NET", setup.Get("name.2"));

        // With Bluetooth off, a slot button shows a toast and starts no discovery.
        shadowOf(adapter()).setEnabled(false);
        s._pselect2.getObject().performClick();
        host.idle();
        assertEquals("Bluetooth staat uit ?", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theButtonStartsAndStopsThePrintService() throws Exception {
        serialaid s = open("", "");
        s._start_btn.getObject().performClick();
        host.idle();
        assertEquals("Stop SerialAid", s._start_btn.getText());
        // mostCurrent is the running service instance. Its foreground notification must carry this
        // title and the serialaid channel.
        Notification n = shadowOf(serialaid_service.mostCurrent).getLastForegroundNotification();
        assertEquals("Serialaid is running", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("serialaid", n.getChannelId());
        assertFalse(shadowOf(serialaid_service.mostCurrent).isForegroundStopped());
        assertTrue(listening());

        // Back finishes the screen, while the service keeps running.
        s.findViewById(R.id.back_btn).performClick();
        host.idle();
        assertTrue(s.isFinishing());
        // A new screen without the menu intent must still show Stop, because the service is still
        // running.
        s = Robolectric.buildActivity(serialaid.class).setup().get(); // the screen opened again
        host.idle();
        assertEquals("Stop SerialAid", s._start_btn.getText());
        s._start_btn.getObject().performClick();
        host.idle();
        assertEquals("Start SerialAid", s._start_btn.getText());
        // Stopping through the button must also free port 8192.
        assertFalse(listening());
    }

    private void startServer() throws Exception {
        open("", "")._start_btn.getObject().performClick();
        host.idle();
    }

    @Test
    public void aLabelSentToThePrintServerGoesToThePrinterOfItsSlot() throws Exception {
        // A plain listener acting as a network printer. Its port goes into slot 1 in host:port
        // form.
        Listener net = new Listener(false);
        write("printer.setup", "device.1", "127.0.0.1:" + net.server.getLocalPort(), "name.1", "NET",
                "device.2", BT, "name.2", "Zebra");
        startServer();
        // The parameters data and data1 go to slot 1, and data2 goes to slot 2. The answer can
        // come before the printer gets the bytes, so each check waits on what arrived.
        assertEquals("*|OK", print("data", b64("^XA^FDone^XZ")));
        until(() -> net.got.size() == 1);
        assertEquals("^XA^FDone^XZ", net.got.get(0));
        assertEquals("*|OK", print("data1", b64("^XA^FDtwo^XZ")));
        until(() -> net.got.size() == 2);
        assertEquals("^XA^FDtwo^XZ", net.got.get(1));

        assertEquals("*|OK", print("data2", b64("^XA^FDthree^XZ")));
        // The test relies on the shadowed device handing back the socket the service wrote to,
        // whatever UUID is asked for.
        InputStream sink = shadowOf(adapter().getRemoteDevice(BT).createRfcommSocketToServiceRecord(UUID.randomUUID()))
                .getOutputStreamSink();
        until(() -> {
            try {
                // 14 is the byte length of ^XA^FDthree^XZ: 3 + 3 + 5 + 3.
                return sink.available() >= 14;
            } catch (IOException e) {
                return false;
            }
        });
        byte[] b = new byte[sink.available()];
        sink.read(b);
        assertEquals("^XA^FDthree^XZ", new String(b, StandardCharsets.UTF_8));
        net.server.close();
    }

    @Test
    public void thePrintServerTellsWhatIsWrong() throws Exception {
        startServer();
        // print waits for the HTTP answer, so the toast for this request is already shown when it
        // is checked.
        print("data", b64("^XA^XZ"));
        assertEquals("Geen printer condig gevonden", ShadowToast.getTextOfLatestToast());
        // An address with no port is refused with its own toast.
        write("printer.setup", "device.1", "127.0.0.1", "name.1", "NET");
        print("data", b64("^XA^XZ"));
        assertEquals("Geen Host:poort formaat", ShadowToast.getTextOfLatestToast());
        // % is not a base64 character, so the server fails to decode the data; it travels
        // URL-encoded as %25%25%25.
        print("data", "%%%");
        assertEquals("Incorrecte data ?", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingTheScreenFetchesTheProductLabelOnce() throws Exception {
        // In http mode the listener replies 200, so the screen's request completes.
        Listener server = new Listener(true);
        write("serversettings.map", "server", "http://127.0.0.1:" + server.server.getLocalPort());
        write("imei.txt", "356938035643809");
        // lang and dpi from printer.setup show up as labellang and dpi in the query, and deviceid
        // comes from imei.txt.
        write("printer.setup", "lang", "ZPL", "dpi", "300");
        open("product", "4711");
        until(() -> server.got.size() == 1);
        String head = server.got.get(0);
        assertTrue(head, head.startsWith("GET /printing.py/productlabel?product_id=4711&num=1&labellang=ZPL"
                + "&deviceid=356938035643809&auth=DEMO&dpi=300 HTTP/1.1\r\n"));
        assertTrue(head, head.contains("\r\nUser-Agent: TNT Android\r\n"));
        // Pausing and resuming must not send the request again. The sleep gives a second request
        // time to arrive before the count is checked.
        screen.pause().resume();
        host.idle();
        Thread.sleep(300);
        assertEquals(1, server.got.size());
        server.server.close();
    }

    @Test
    public void aCode9LabelGoesToUnilabelAndOtherTypesAreRefused() throws Exception {
        Listener server = new Listener(true);
        write("serversettings.map", "server", "http://127.0.0.1:" + server.server.getLocalPort());
        // With no imei.txt, deviceid falls back to ANDROID_ID. With no printer.setup, the query
        // carries SLCS and 203, as expected below.
        Settings.Secure.putString(Host.app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        open("code9", "9000123");
        until(() -> server.got.size() == 1);
        assertTrue(server.got.get(0), server.got.get(0).startsWith("GET /printing.py/unilabel?barcode=9000123&num=1"
                + "&labellang=SLCS&deviceid=a1b2c3&auth=DEMO&dpi=203 HTTP/1.1\r\n"));

        // New statics followed by a resume make the screen read them again. Type ean is refused
        // with a toast and no request is made.
        serialaid._print_type = "ean";
        serialaid._print_id = "5400000000001";
        screen.pause().resume();
        host.idle();
        assertEquals("Met deze versie kan je geen labels drukken voor ean", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertEquals(1, server.got.size());
        server.server.close();
    }
}
