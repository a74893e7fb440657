// Stand-in for the FileProvider class module that B4A apps compile into their package: a shared folder
// under the app's files dir whose files other apps (camera, document viewers) reach by content:// uris,
// served by the nested ContentProvider (authority elbelia.tnt.provider).
package elbelia.tnt;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

public class fileprovider {
    static final String AUTHORITY = "elbelia.tnt.provider";
    public String _sharedfolder = "";

    static File sharedDir(Context context) {
        File d = new File(context.getFilesDir(), "shared");
        d.mkdirs();
        return d;
    }

    public String _initialize(BA ba) {
        _sharedfolder = sharedDir(BA.applicationContext).getAbsolutePath();
        return "";
    }

    /** The content:// uri of a file of the shared folder. */
    public Object _getfileuri(String name) {
        // The uri holds only the authority and the file name; the androidx FileProvider also puts
        // the name of the matching paths entry before the file name.
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(AUTHORITY).appendPath(name).build();
    }

    /** Sets the intent's data to the file's uri and lets the receiving app read and write it. */
    public String _setfileuriasintentdata(IntentWrapper intent, String name) {
        Intent i = intent.getObject();
        i.setData((Uri) _getfileuri(name));
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return "";
    }

    /** Serves the files of the shared folder (not exported; access comes with the intent's grant). */
    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        private File file(Uri uri) {
            return new File(sharedDir(getContext()), uri.getLastPathSegment());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                String sortOrder) {
            File f = file(uri);
            String[] cols = projection != null ? projection
                    : new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE };
            // Columns other than name and size stay in this cursor with null values; the androidx
            // FileProvider leaves them out of its cursor.
            MatrixCursor c = new MatrixCursor(cols, 1);
            Object[] row = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                if (OpenableColumns.DISPLAY_NAME.equals(cols[i]))
                    row[i] = f.getName();
                else if (OpenableColumns.SIZE.equals(cols[i]))
                    row[i] = f.length();
            }
            c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            String name = uri.getLastPathSegment();
            int dot = name == null ? -1 : name.lastIndexOf('.');
            String type = dot < 0 ? null
                    : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(BA.cul));
            return type != null ? type : "application/octet-stream";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException("insert");
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return file(uri).delete() ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException("update");
        }
    }
}
