// Stand-in for the B4A runtime library (anywheresoftware.b4a.objects): TCP client socket that connects
// on a background thread, and the server socket (ServerSocketWrapper) with the device's Wi-Fi address.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import anywheresoftware.b4a.BA;

public class SocketWrapper {
    private String eventName;
    private volatile Socket socket;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
        socket = null;
    }

    /** Connects on a background thread; raises <ev>_connected(success) on the main thread. */
    public void Connect(final BA ba, final String host, final int port, final int timeout) {
        final String ev = eventName;
        new Thread(new Runnable() {
            public void run() {
                Socket s = new Socket();
                boolean ok = false;
                try {
                    s.connect(new InetSocketAddress(host, port), timeout);
                    socket = s;
                    ok = true;
                } catch (Exception e) {
                    BA.LogInfo("Socket.Connect: " + e);
                    try {
                        s.close();
                    } catch (IOException ignored) {
                    }
                }
                ba.raiseEventFromDifferentThread(SocketWrapper.this, null, 0, ev + "_connected", false,
                        new Object[] { ok });
            }
        }, "Socket.Connect").start();
    }

    private Socket connected() throws IOException {
        Socket s = socket;
        if (s == null)
            throw new IOException("Socket is not connected");
        return s;
    }

    public InputStream getInputStream() throws IOException {
        return connected().getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return connected().getOutputStream();
    }

    public void Close() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** A listening socket on a port; GetMyWifiIP gives the Wi-Fi address or "127.0.0.1". */
    public static class ServerSocketWrapper {
        private ServerSocket server;

        /**
         * Ignores ba and eventName and only binds the port, unlike the B4A ServerSocket, which
         * raises its NewConnection event under that event name.
         */
        public void Initialize(BA ba, int port, String eventName) {
            Close();
            try {
                ServerSocket s = new ServerSocket();
                s.setReuseAddress(true);
                s.bind(new InetSocketAddress(port));
                server = s;
            } catch (IOException e) {
                BA.LogInfo("ServerSocket on port " + port + ": " + e);
            }
        }

        @SuppressWarnings("deprecation")
        public String GetMyWifiIP() {
            WifiManager w = (WifiManager) BA.applicationContext.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            int ip = 0;
            if (w != null && w.isWifiEnabled() && w.getConnectionInfo() != null)
                ip = w.getConnectionInfo().getIpAddress();
            if (ip == 0)
                return "127.0.0.1";
            return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
        }

        public void Close() {
            if (server != null) {
                try {
                    server.close();
                } catch (IOException ignored) {
                }
                server = null;
            }
        }
    }
}
