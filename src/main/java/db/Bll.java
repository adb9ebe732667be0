/*
 * Opens one writable database through an SQLiteOpenHelper and maps model objects to rows by
 * reflection. Reads go through select, whose overloads all end in read, which builds one model
 * object per cursor row by matching column names to fields. Writes turn a model into ContentValues
 * with values, which caches each table's column list. transaction, commit and rollback wrap
 * SQLiteDatabase's own transaction calls and must be paired.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tools.BaseApplication;

/**
 * The game's SQLite database. A model class maps to the table of its simple name, and its fields
 * to the columns of the same names (case aside). The tables and their first rows are made from
 * assets/database.sql when the database is first opened.
 */
public class Bll {
    private static Bll instance;
    private final Context context;
    private final SQLiteDatabase db;
    private final Map<String, List<String>> tableColumns = new HashMap<>();

    public static String DATABASE_NAME() {
        return "game.db";
    }

    /**
     * One instance for the application context in use.
     */
    public static synchronized Bll getInstance() {
        // A different application context, as a test may supply, gets a new instance with its own
        // open database.
        if (instance == null || instance.context != BaseApplication.getContext())
            instance = new Bll(BaseApplication.getContext());
        return instance;
    }

    private Bll(Context context) {
        this.context = context;
        // Version 1 with an empty onUpgrade means onCreate runs only when the file does not yet
        // exist; getWritableDatabase below runs it during construction.
        db = new SQLiteOpenHelper(context, DATABASE_NAME(), null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                try (InputStream input = context.getAssets().open("database.sql")) {
                    // The script is collected in full before splitting; for "CREATE TABLE
                    // A(x);\nINSERT INTO A VALUES(1);" the split gives the two statements plus an
                    // empty tail, which is skipped, and Windows line endings split too because \s*
                    // takes the \r.
                    ByteArrayOutputStream script = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int length; (length = input.read(buffer)) != -1; )
                        script.write(buffer, 0, length);
                    // Statements end with ';' at the end of a line; lines starting with "--" are comments.
                    for (String statement : script.toString("UTF-8").replaceAll("(?m)^--.*$", "").split(";\\s*(\\n|$)"))
                        if (!statement.trim().isEmpty())
                            db.execSQL(statement);
                } catch (IOException e) {
                    // A missing or unreadable script makes opening the database fail rather than
                    // leave it without tables.
                    throw new SQLException("database.sql: " + e.getMessage());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /**
     * The folder that holds the database file, ending in '/'.
     */
    public String DATABASE_PATH() {
        // For game.db this is the parent folder of getDatabasePath's file plus '/', e.g.
        // .../databases/.
        return context.getDatabasePath(DATABASE_NAME()).getParent() + "/";
    }

    /**
     * An empty or null where reads all rows.
     */
    public <T> List<T> select(Class<T> model, String where) {
        // Reads every column, with no ordering or limit.
        return select(model, where, null);
    }

    public <T> List<T> select(Class<T> model, String where, String orderBy) {
        return select(model, null, where, orderBy);
    }

    public <T> List<T> select(Class<T> model, String[] columns, String where, String orderBy) {
        return select(model, columns, where, orderBy, 0);
    }

    /**
     * A limit of 0 or less reads all rows.
     */
    public <T> List<T> select(Class<T> model, String[] columns, String where, String orderBy, int limit) {
        // The table is the model's simple name, so a GameCoin model reads table GameCoin; where
        // and orderBy go into the SQL as written, with no bound arguments, and empty strings
        // become null so that no clause is added.
        return read(model, db.query(model.getSimpleName(), columns, emptyToNull(where), null, null, null,
                emptyToNull(orderBy), limit > 0 ? String.valueOf(limit) : null));
    }

    /**
     * selectSql is a whole SELECT statement; the int only tells this form from select(model, where,
     * orderBy).
     */
    public <T> List<T> select(Class<T> model, String selectSql, int rawSql) {
        // Whatever columns the statement returns are matched to fields by name, so aliases can
        // fill fields, e.g. SELECT COUNT(*) AS ID.
        return read(model, db.rawQuery(selectSql, null));
    }

    public boolean insert(Object model) {
        try {
            // insertOrThrow throws on a constraint error rather than returning -1; both cases end
            // as false.
            return db.insertOrThrow(model.getClass().getSimpleName(), null, values(model)) != -1;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * True when the update ran, whether or not a row matched.
     */
    public boolean update(Object model, String where) {
        try {
            // Every mapped column is written, nulls included, so fields left unset in the model
            // overwrite the stored values.
            db.update(model.getClass().getSimpleName(), values(model), emptyToNull(where), null);
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * True when the delete ran, whether or not a row matched. An empty where deletes all rows.
     */
    public boolean delete(String table, String where) {
        try {
            // table is a table name as given, not a model class.
            db.delete(table, emptyToNull(where), null);
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    public boolean executeNonQuery(String sql) {
        try {
            db.execSQL(sql);
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    public void transaction() {
        // Each transaction() must end in exactly one commit() or rollback() on the same thread;
        // rollback ends without marking success, so the changes are undone.
        db.beginTransaction();
    }

    public void commit() {
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void rollback() {
        db.endTransaction();
    }

    private static String emptyToNull(String text) {
        return text == null || text.isEmpty() ? null : text;
    }

    /**
     * The instance fields of the class and its superclasses, by lower-case name.
     */
    private static Map<String, Field> fields(Class<?> model) {
        Map<String, Field> fields = new HashMap<>();
        // Walks from the model up to Object; subclass fields come first, so putIfAbsent keeps a
        // subclass field over a superclass one with the same lower-case name.
        for (Class<?> c = model; c != null && c != Object.class; c = c.getSuperclass())
            for (Field field : c.getDeclaredFields())
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    // Lets reflection read and set private fields.
                    field.setAccessible(true);
                    fields.putIfAbsent(field.getName().toLowerCase(), field);
                }
        return fields;
    }

    /**
     * One object a row; a column without a field is skipped, and NULL leaves a field at its
     * default (0 for a primitive, null otherwise).
     */
    private static <T> List<T> read(Class<T> model, Cursor cursor) {
        List<T> list = new ArrayList<>();
        Map<String, Field> fields = fields(model);
        try {
            while (cursor.moveToNext()) {
                // Needs a no-argument constructor; without one, or if it cannot be called, the
                // reflective error is rethrown as an IllegalArgumentException naming the class.
                T item = model.getDeclaredConstructor().newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Lower-casing both sides lets the column CoinCount fill the field coinCount.
                    Field field = fields.get(cursor.getColumnName(i).toLowerCase());
                    if (field == null || cursor.isNull(i))
                        continue;
                    Class<?> type = field.getType();
                    // Fields of other types stay at their default; a boolean reads any non-zero
                    // integer as true.
                    if (type == String.class) field.set(item, cursor.getString(i));
                    else if (type == int.class || type == Integer.class) field.set(item, cursor.getInt(i));
                    else if (type == long.class || type == Long.class) field.set(item, cursor.getLong(i));
                    else if (type == double.class || type == Double.class) field.set(item, cursor.getDouble(i));
                    else if (type == float.class || type == Float.class) field.set(item, cursor.getFloat(i));
                    else if (type == boolean.class || type == Boolean.class) field.set(item, cursor.getInt(i) != 0);
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(model.getName(), e);
        } finally {
            // The cursor is closed even when mapping fails.
            cursor.close();
        }
        return list;
    }

    /**
     * The model's fields that its table has as columns. An ID that is null is left out, so that
     * the table numbers the row.
     */
    private ContentValues values(Object model) {
        String table = model.getClass().getSimpleName();
        if (!tableColumns.containsKey(table)) {
            // LIMIT 0 returns no rows but still gives the column names, which are fetched once per
            // table for this instance.
            try (Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null)) {
                tableColumns.put(table, Arrays.asList(cursor.getColumnNames()));
            }
        }
        Map<String, Field> fields = fields(model.getClass());
        ContentValues values = new ContentValues();
        try {
            for (String column : tableColumns.get(table)) {
                Field field = fields.get(column.toLowerCase());
                if (field == null)
                    continue;
                Object value = field.get(model);
                // Only the column named ID, in any case, is treated this way; other nulls are
                // written as NULL.
                if (value == null && column.equalsIgnoreCase("ID"))
                    continue;
                // Values of types not listed below are left out of the row; booleans are stored as
                // 1 or 0.
                if (value == null) values.putNull(column);
                else if (value instanceof String) values.put(column, (String) value);
                else if (value instanceof Integer) values.put(column, (Integer) value);
                else if (value instanceof Long) values.put(column, (Long) value);
                else if (value instanceof Double) values.put(column, (Double) value);
                else if (value instanceof Float) values.put(column, (Float) value);
                else if (value instanceof Boolean) values.put(column, (Boolean) value ? 1 : 0);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(table, e);
        }
        return values;
    }
}
