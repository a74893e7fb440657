// Stand-in for the ByteConverter library (anywheresoftware.b4a.agraham.byteconverter): bytes to text.
package anywheresoftware.b4a.agraham.byteconverter;

import java.io.UnsupportedEncodingException;

public class ByteConverter {
    public String StringFromBytes(byte[] b, String encoding) throws UnsupportedEncodingException {
        return new String(b, encoding);
    }
}
