package com.zalrevio.netdiagnostic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.JsonUtils;
import com.zalrevio.netdiagnostic.model.DTODiagnosticResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stored diagnostic results, in a database of their own: one row per run with its id, time,
 * report state and the whole result as JSON. Every call runs on one background thread, in order,
 * and answers its callback there.
 */
public class DiagnosticResultRepository {

    private static final String DB_NAME = "network_diagnostic.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "diagnostic_result";
    private static final String COLUMN_ID = "diagnostic_id";
    private static final String COLUMN_TIMESTAMP = "timestamp";
    private static final String COLUMN_REPORTED = "reported";
    private static final String COLUMN_CONTENT = "content";

    private static volatile DiagnosticResultRepository instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "diagnostic-db");
        thread.setDaemon(true);
        return thread;
    });
    private final DbHelper dbHelper;

    public interface ResultCallback<T> {
        void onResult(T result);

        void onError(Exception e);
    }

    private interface Query<T> {
        T run(SQLiteDatabase db) throws Exception;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " TEXT PRIMARY KEY, "
                    + COLUMN_TIMESTAMP + " INTEGER NOT NULL, " + COLUMN_REPORTED + " INTEGER NOT NULL DEFAULT 0, "
                    + COLUMN_CONTENT + " TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private DiagnosticResultRepository(Context context) {
        dbHelper = new DbHelper(context.getApplicationContext());
    }

    public static DiagnosticResultRepository getInstance() {
        if (instance == null) {
            synchronized (DiagnosticResultRepository.class) {
                if (instance == null) {
                    instance = new DiagnosticResultRepository(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    private <T> void execute(Query<T> query, ResultCallback<T> callback) {
        executor.execute(() -> {
            T result;
            try {
                result = query.run(dbHelper.getWritableDatabase());
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
                return;
            }
            if (callback != null) {
                callback.onResult(result);
            }
        });
    }

    /**
     * Stores the result, replacing a stored one with the same id.
     */
    public void saveResult(DTODiagnosticResult result, ResultCallback<Boolean> callback) {
        execute(db -> {
            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, result.getDiagnosticId());
            values.put(COLUMN_TIMESTAMP, result.getTimestamp());
            values.put(COLUMN_REPORTED, result.isReported() ? 1 : 0);
            values.put(COLUMN_CONTENT, JsonUtils.toJson(result));
            return db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
        }, callback);
    }

    /**
     * All stored results, newest first.
     */
    public void getAllResults(ResultCallback<List<DTODiagnosticResult>> callback) {
        execute(db -> read(db.query(TABLE, new String[]{COLUMN_CONTENT}, null, null, null, null,
                COLUMN_TIMESTAMP + " DESC")), callback);
    }

    /**
     * The results not yet reported to the server, oldest first.
     */
    public void getUnreportedResults(ResultCallback<List<DTODiagnosticResult>> callback) {
        execute(db -> read(db.query(TABLE, new String[]{COLUMN_CONTENT}, COLUMN_REPORTED + " = ?",
                new String[]{"0"}, null, null, COLUMN_TIMESTAMP + " ASC")), callback);
    }

    /**
     * Removes one result; answers whether a row was removed.
     */
    public void deleteResult(String diagnosticId, ResultCallback<Boolean> callback) {
        execute(db -> db.delete(TABLE, COLUMN_ID + " = ?", new String[]{String.valueOf(diagnosticId)}) > 0, callback);
    }

    /**
     * Removes every result; answers how many were removed.
     */
    public void clearAll(ResultCallback<Integer> callback) {
        execute(db -> db.delete(TABLE, "1", null), callback);
    }

    /**
     * Removes the results older than the given time (ms); answers how many were removed.
     */
    public void deleteOlderThan(long timestamp, ResultCallback<Integer> callback) {
        execute(db -> db.delete(TABLE, COLUMN_TIMESTAMP + " < ?", new String[]{String.valueOf(timestamp)}), callback);
    }

    private static List<DTODiagnosticResult> read(Cursor cursor) {
        List<DTODiagnosticResult> results = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                DTODiagnosticResult result = JsonUtils.fromJson(cursor.getString(0), DTODiagnosticResult.class);
                if (result != null) {
                    results.add(result);
                }
            }
        } finally {
            cursor.close();
        }
        return results;
    }
}
