// Stand-in for the B4A runtime library (anywheresoftware.b4a.objects): the request and the response
// that HttpServer hands to the <ev>_handlerequest sub.
package anywheresoftware.b4a.objects;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Servlet {

    public static class ServletRequestWrapper {
        private final Map<String, List<String>> params;

        ServletRequestWrapper(Map<String, List<String>> params) {
            this.params = params;
        }

        /** The first value of the query or form parameter, "" when it is absent. */
        public String GetParameter(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() || v.get(0) == null ? "" : v.get(0);
        }
    }

    public static class ServletResponseWrapper {
        final StringBuilder body = new StringBuilder();
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        String contentType = "text/html; charset=UTF-8";

        public void SetHeader(String name, String value) {
            if (name.equalsIgnoreCase("Content-Type"))
                contentType = value;
            else
                headers.put(name, value);
        }

        /** Appends the text to the response body (sent as UTF-8). */
        public void SendString(String s) {
            body.append(s);
        }
    }
}
