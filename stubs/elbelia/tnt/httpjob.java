// Stand-in for the B4A HttpUtils2 library (its HttpJob class, compiled into the app's package): an
// HTTP GET on a background thread; jobdone(job) is raised on the target module when it has that sub.
package elbelia.tnt;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import anywheresoftware.b4a.BA;

/**
 * Only a GET by _download2 is imitated; the B4A HttpJob also has PostString, Download, GetString
 * and Release.
 */
public class httpjob {
    private BA ba;
    private String jobName;
    private Object target;
    private Request request;

    /** The request of a job: its url and the headers sent with it. */
    public static class Request {
        final String url;
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        Request(String url) {
            this.url = url;
        }

        public void SetHeader(String name, String value) {
            headers.put(name, value);
        }
    }

    public String _initialize(BA ba, String name, Object target) {
        this.ba = ba;
        this.jobName = name;
        this.target = target;
        return "";
    }

    /**
     * A GET of link with the url-encoded parameters {name1, value1, name2, value2...}. The request is
     * sent once the calling sub has returned, so headers set on _getrequest() right after are sent.
     */
    public String _download2(String link, String[] params) throws IOException {
        StringBuilder sb = new StringBuilder(link);
        for (int i = 0; i + 1 < params.length; i += 2) {
            sb.append(i == 0 ? (link.contains("?") ? "&" : "?") : "&");
            sb.append(URLEncoder.encode(params[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
        }
        final Request r = new Request(sb.toString());
        request = r;
        BA.handler.post(new Runnable() {
            public void run() {
                new Thread(new Runnable() {
                    public void run() {
                        execute(r);
                    }
                }, "httpjob " + jobName).start();
            }
        });
        return "";
    }

    public Request _getrequest() {
        return request;
    }

    /** Sends the request and reads the whole answer (nothing in the app uses it yet). */
    private void execute(Request r) {
        // The body is read and dropped, and success and the error message stay local, so jobdone
        // gets a job without results; the B4A HttpJob keeps them as Success, ErrorMessage and
        // GetString.
        boolean success = false;
        String errorMessage;
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(r.url).openConnection();
            c.setConnectTimeout(30000);
            c.setReadTimeout(30000);
            for (Map.Entry<String, String> h : r.headers.entrySet())
                c.setRequestProperty(h.getKey(), h.getValue());
            int code = c.getResponseCode();
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                while (in.read(buf) != -1) {
                }
                in.close();
            }
            success = code >= 200 && code < 300;
            errorMessage = success ? "" : code + " " + c.getResponseMessage();
        } catch (Exception e) {
            errorMessage = String.valueOf(e);
        } finally {
            if (c != null)
                c.disconnect();
        }
        if (!success)
            BA.LogInfo("httpjob " + jobName + ": " + errorMessage);
        BA module = targetBA();
        if (module != null && module.subExists("jobdone"))
            module.raiseEventFromDifferentThread(this, null, 0, "jobdone", false, new Object[] { this });
    }

    /** The BA of the target module (its static processBA), else the BA given to _initialize. */
    private BA targetBA() {
        if (target instanceof Class) {
            try {
                Object o = ((Class<?>) target).getField("processBA").get(null);
                if (o instanceof BA)
                    return (BA) o;
            } catch (Exception ignored) {
            }
        }
        return ba;
    }
}
