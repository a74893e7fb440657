// Stand-in for the JpegUtils library (anywheresoftware.b4a.agraham.jpegutils): reads the EXIF tags of
// a JPEG file through android.media.ExifInterface.
package anywheresoftware.b4a.agraham.jpegutils;

import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class ExifUtils {
    private ExifInterface exif;

    public void Initialize(String dir, String file) throws IOException {
        exif = new ExifInterface(new File(dir, file).getPath());
    }

    /** The tag's value as text (e.g. "Orientation" gives "6"), or null when the file has no such tag. */
    public String getAttribute(String tag) {
        return exif.getAttribute(tag);
    }
}
