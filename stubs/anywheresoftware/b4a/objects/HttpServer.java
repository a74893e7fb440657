// Stand-in for the B4A runtime library (anywheresoftware.b4a.objects): a small HTTP server over
// NanoHTTPD. Each request runs the <ev>_handlerequest(request, response) sub on the main thread; the
// server thread waits for the sub and then sends the response.
package anywheresoftware.b4a.objects;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import anywheresoftware.b4a.BA;
import fi.iki.elonen.NanoHTTPD;

public class HttpServer {
    static final long SUB_TIMEOUT_SECONDS = 60;
    private BA ba;
    private String eventName;
    private NanoHTTPD server;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    /** Starts listening on the port; does nothing when already listening on it. */
    public void Start(int port) throws IOException {
        if (server != null && server.isAlive() && server.getListeningPort() == port)
            return;
        Stop();
        NanoHTTPD s = new NanoHTTPD(port) {
            @Override
            public Response serve(IHTTPSession session) {
                return handle(session);
            }
        };
        s.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        server = s;
    }

    public void Stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    private NanoHTTPD.Response handle(NanoHTTPD.IHTTPSession session) {
        try {
            if (session.getMethod() == NanoHTTPD.Method.POST)
                session.parseBody(new HashMap<String, String>());
        } catch (Exception e) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.BAD_REQUEST, NanoHTTPD.MIME_PLAINTEXT,
                    String.valueOf(e.getMessage()));
        }
        final Servlet.ServletRequestWrapper req = new Servlet.ServletRequestWrapper(session.getParameters());
        final Servlet.ServletResponseWrapper resp = new Servlet.ServletResponseWrapper();
        final CountDownLatch done = new CountDownLatch(1);
        final Exception[] error = new Exception[1];
        BA.handler.post(new Runnable() {
            public void run() {
                try {
                    ba.raiseEvent2(HttpServer.this, true, eventName + "_handlerequest", false, req, resp);
                } catch (Exception e) {
                    error[0] = e;
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            if (!done.await(SUB_TIMEOUT_SECONDS, TimeUnit.SECONDS))
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.SERVICE_UNAVAILABLE,
                        NanoHTTPD.MIME_PLAINTEXT, "The request was not handled in time.");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.SERVICE_UNAVAILABLE,
                    NanoHTTPD.MIME_PLAINTEXT, "Interrupted.");
        }
        if (error[0] != null) {
            BA.LogInfo("HttpServer: " + error[0]);
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR,
                    NanoHTTPD.MIME_PLAINTEXT, String.valueOf(error[0]));
        }
        NanoHTTPD.Response r = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, resp.contentType,
                resp.body.toString());
        for (Map.Entry<String, String> h : resp.headers.entrySet())
            r.addHeader(h.getKey(), h.getValue());
        return r;
    }
}
