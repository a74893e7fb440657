// Stand-in for the B4A SQL library (anywheresoftware.b4a.sql.SQL) over android.database.sqlite.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

/**
 * Only opening, statements and queries are imitated; the B4A SQL also has Close, transactions and
 * ExecQuerySingleResult.
 */
public class SQL {
    private SQLiteDatabase db;

    /**
     * Position can only be set here; the B4A Cursor also reads it back and offers GetBlob.
     */
    public static class CursorWrapper extends AbsObjectWrapper<Cursor> {
        public int getRowCount() {
            return getObject().getCount();
        }

        public void setPosition(int p) {
            getObject().moveToPosition(p);
        }

        public String GetString(String col) {
            return getObject().getString(getObject().getColumnIndexOrThrow(col));
        }

        public String GetString2(int idx) {
            return getObject().getString(idx);
        }

        public int GetInt(String col) {
            return getObject().getInt(getObject().getColumnIndexOrThrow(col));
        }

        public int GetInt2(int idx) {
            return getObject().getInt(idx);
        }

        public long GetLong(String col) {
            return getObject().getLong(getObject().getColumnIndexOrThrow(col));
        }

        public double GetDouble(String col) {
            return getObject().getDouble(getObject().getColumnIndexOrThrow(col));
        }

        public void Close() {
            getObject().close();
        }
    }

    public void Initialize(String dir, String file, boolean createIfNecessary) {
        db = SQLiteDatabase.openDatabase(new java.io.File(dir, file).toString(), null,
                SQLiteDatabase.OPEN_READWRITE | (createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY : 0));
    }

    public boolean IsInitialized() {
        return db != null && db.isOpen();
    }

    public void ExecNonQuery(String q) {
        db.execSQL(q);
    }

    public void ExecNonQuery2(String q, List args) {
        db.execSQL(q, args.getObject().toArray());
    }

    public Cursor ExecQuery(String q) {
        return db.rawQuery(q, null);
    }

    public Cursor ExecQuery2(String q, String[] args) {
        return db.rawQuery(q, args);
    }
}
