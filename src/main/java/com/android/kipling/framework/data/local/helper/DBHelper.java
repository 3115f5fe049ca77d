/*
 * Manages the app's SQLite database through OrmLite, keeping one shared helper in a static field
 * and caching a DAO for the CatchMonkeyModel table. Callers get the helper with getInstance. They
 * then load the DAO with createCatchMonkeyModelDTO or getCatchMonkeyModelDao before calling
 * addCatchMonkeyDataToDb, which reads the field directly. SQL errors are logged rather than
 * thrown.
 */
package com.android.kipling.framework.data.local.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.kipling.app.models.CatchMonkeyModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DBHelper extends OrmLiteSqliteOpenHelper {

    // name of the database file
    private static final String DATABASE_NAME = "jeanscentre.sqlite";
    // database schema version
    private static final int DATABASE_VERSION = 1;

    // the DAO object we use to access the Catched Monkies table
    private Dao<CatchMonkeyModel, Integer> catchMonkeyModelDao = null;

    private static final String RUTA_ALTERNATIVA_DESARROLLADOR = "/mnt/sdcard/" + DATABASE_NAME;

    /**
     * Shared helper reused by getInstance; closeInstance resets it to null so the next getInstance
     * asks OpenHelperManager again.
     */
    private static DBHelper instance;


    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static void iniciarBD(Context context){
        DBHelper ormDataBase = getInstance(context);
        // Opening a writable database now makes onCreate build the tables on first run, rather
        // than on the first query.
        ormDataBase.getWritableDatabase();
    }

    /**
     * Devuelve siempre la misma instancia del helper, obtenida a través de
     * OpenHelperManager, en lugar de crear una nueva en cada llamada.
     */
    public static DBHelper getInstance(final Context context) {
        if (instance == null) {
            instance = OpenHelperManager.getHelper(context, DBHelper.class);
        }
        return instance;
    }

    public static void closeInstance(final Context context) {
        if (instance != null) {
            // Releases the helper held by OpenHelperManager before clearing the static reference.
            OpenHelperManager.releaseHelper();
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        createTables(connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    private void createTables(ConnectionSource connectionSource) {
        try {
            // A failure here is only logged, not rethrown, so database creation carries on.
            TableUtils.createTable(connectionSource, CatchMonkeyModel.class);
        } catch (SQLException e) {
            Log.e("Create table exception", e.toString());
        }
    }

    //CatchMonkeyModelDTO

    public void addCatchMonkeyDataToDb(ArrayList<CatchMonkeyModel> catchMonkeyModelList){
        try {
            // Runs every createOrUpdate as one batch; the DAO field is used without a null check,
            // so it must already be loaded.
            catchMonkeyModelDao.callBatchTasks(new Callable<Void>() {
                public Void call() throws Exception {
                    for (CatchMonkeyModel catchMonkeyModel : catchMonkeyModelList) {
                        // createOrUpdate inserts rows with a new id and updates stored ones, so
                        // two list items with the same id leave the last one saved.
                        catchMonkeyModelDao.createOrUpdate(catchMonkeyModel);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            // Any failure, including one thrown inside the batch, is logged and swallowed, and the
            // caller gets no signal.
            Log.e("Add Catch Monkey ",e.toString());
        }
    }

    public void createCatchMonkeyModelDTO(){
        try {
            catchMonkeyModelDao = getCatchMonkeyModelDao();
        } catch (SQLException e) {
            Log.e("Create table exception", e.toString());
        }
    }

    public Dao<CatchMonkeyModel, Integer> getCatchMonkeyModelDao() throws SQLException {
        // Asks OrmLite for the DAO only on the first call and caches it in the field the other
        // methods share.
        if(this.catchMonkeyModelDao == null){
            this.catchMonkeyModelDao = getDao(CatchMonkeyModel.class);
        }
        return this.catchMonkeyModelDao;
    }

    public List<CatchMonkeyModel> getAllCatchedMonkeyFromDb(){
        // Stays null if the query throws, so callers must handle null as well as an empty list.
        List<CatchMonkeyModel> catchMonkeyModelList = null;
        try {
            catchMonkeyModelDao = getCatchMonkeyModelDao();
            catchMonkeyModelList = catchMonkeyModelDao.queryForAll();
        } catch (SQLException e) {
            Log.e("Create table exception", e.toString());
        }
        return catchMonkeyModelList;
    }
}
