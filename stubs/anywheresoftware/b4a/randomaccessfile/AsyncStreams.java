// Stand-in for the B4A RandomAccessFile library (anywheresoftware.b4a.randomaccessfile): writes to a
// stream from a writer thread, so the main thread never blocks on a slow connection.
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;

import anywheresoftware.b4a.BA;

public class AsyncStreams {
    private static final byte[] CLOSE = new byte[0];
    private Writer current;

    /**
     * The input stream is never read here, so no <ev>_newdata event is raised, unlike the B4A
     * AsyncStreams, which reads it on its own thread.
     */
    public void Initialize(BA ba, InputStream in, OutputStream out, String eventName) {
        current = new Writer(ba, in, out, eventName.toLowerCase(BA.cul));
        current.start();
    }

    /** Queues the bytes for writing; false once the streams are closing. */
    public boolean Write(byte[] b) {
        Writer w = current;
        if (w == null || w.closing)
            return false;
        w.queue.add(b.clone());
        return true;
    }

    /** Closes the streams once everything queued is written, then raises <ev>_terminated. */
    public void SendAllAndClose() {
        Writer w = current;
        if (w != null && !w.closing) {
            w.closing = true;
            w.queue.add(CLOSE);
        }
    }

    /** One connection: its queue and the thread that drains it. */
    private class Writer extends Thread {
        final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>();
        final BA ba;
        final InputStream in;
        final OutputStream out;
        final String eventName;
        volatile boolean closing;

        Writer(BA ba, InputStream in, OutputStream out, String eventName) {
            super("AsyncStreams");
            this.ba = ba;
            this.in = in;
            this.out = out;
            this.eventName = eventName;
        }

        public void run() {
            try {
                while (true) {
                    byte[] b = queue.take();
                    if (b == CLOSE)
                        break;
                    out.write(b);
                    if (queue.isEmpty())
                        out.flush();
                }
                out.flush();
            } catch (IOException e) {
                // A write error is only logged and then ends as <ev>_terminated; the B4A
                // AsyncStreams raises <ev>_error for it.
                BA.LogInfo("AsyncStreams: " + e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            closing = true;
            closeQuietly();
            ba.raiseEventFromDifferentThread(AsyncStreams.this, null, 0, eventName + "_terminated", false,
                    new Object[0]);
        }

        private void closeQuietly() {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            try {
                if (in != null)
                    in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
