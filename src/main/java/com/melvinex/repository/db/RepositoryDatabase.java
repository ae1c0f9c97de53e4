/*
 * Opens one SQLite database file holding the two tables and creates both when the file is first
 * made. getInstance hands out one helper per application context, and UserAreaRepository gets its
 * readable and writable handles from it.
 */
package com.melvinex.repository.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The repository's SQLite database: the user's cities (menu_area) and the directory of areas the
 * city search and area look-ups read (china_area).
 */
public class RepositoryDatabase extends SQLiteOpenHelper {

    public static final String NAME = "melvinex_repository.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file: onCreate runs only for a
     * new file, and raising this number makes onUpgrade run on existing files.
     */
    private static final int VERSION = 1;

    public static final String TABLE_MENU_AREA = "menu_area";
    public static final String TABLE_CHINA_AREA = "china_area";

    private static RepositoryDatabase instance;

    private final Context appContext;

    /**
     * The database of the app's context (one per application).
     */
    public static RepositoryDatabase getInstance(Context context) {
        // The application context is used when there is one, so the cached helper holds no
        // shorter-lived context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (RepositoryDatabase.class) {
            // A helper is rebuilt only when none exists or a different application context is
            // passed; otherwise the cached one is returned.
            if (instance == null || instance.appContext != app) {
                instance = new RepositoryDatabase(app);
            }
            return instance;
        }
    }

    private RepositoryDatabase(Context context) {
        super(context, NAME, null, VERSION);
        this.appContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // aoi_id defaults to '0', the value DBMenuArea.NO_AOI uses for a city that is no AOI, so
        // rows match the AOI queries in UserAreaRepository. Flags are stored as 0 or 1.
        db.execSQL("CREATE TABLE " + TABLE_MENU_AREA + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "area_id TEXT NOT NULL, "
                + "area_type INTEGER NOT NULL DEFAULT 0, "
                + "area_name TEXT, "
                + "area_full_name TEXT, "
                + "aoi_id TEXT NOT NULL DEFAULT '0', "
                + "aoi_name TEXT, "
                + "longitude REAL NOT NULL DEFAULT 0, "
                + "latitude REAL NOT NULL DEFAULT 0, "
                + "is_location INTEGER NOT NULL DEFAULT 0, "
                + "is_international INTEGER NOT NULL DEFAULT 0, "
                + "is_default INTEGER NOT NULL DEFAULT 0, "
                + "sort_index INTEGER NOT NULL DEFAULT 0, "
                + "location_info TEXT)");
        // area_id is the primary key, so the directory holds at most one row per area id.
        db.execSQL("CREATE TABLE " + TABLE_CHINA_AREA + " ("
                + "area_id TEXT PRIMARY KEY, "
                + "area_type INTEGER NOT NULL DEFAULT 0, "
                + "name TEXT, "
                + "full_name TEXT, "
                + "province TEXT, "
                + "city_id INTEGER NOT NULL DEFAULT 0, "
                + "aoi_id TEXT NOT NULL DEFAULT '0', "
                + "aoi_name TEXT, "
                + "net_area_id TEXT, "
                + "net_area_type INTEGER NOT NULL DEFAULT 0, "
                + "longitude REAL NOT NULL DEFAULT 0, "
                + "latitude REAL NOT NULL DEFAULT 0, "
                + "is_international INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
