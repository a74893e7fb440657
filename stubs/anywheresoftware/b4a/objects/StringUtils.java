// Stand-in for the B4A StringUtils library (anywheresoftware.b4a.objects): Base64 decoding.
package anywheresoftware.b4a.objects;

import java.util.Base64;

public class StringUtils {
    /** Decodes standard Base64 (line breaks allowed); bad input throws IllegalArgumentException. */
    public byte[] DecodeBase64(String s) {
        return Base64.getDecoder().decode(s.replace("\r", "").replace("\n", ""));
    }
}
