package com.example.asp_win_6.phonetracker.AreaCodes.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * Ships idc.db as an asset, copies it to the app database path on first use, then opens it
 * read-only.
 */
public class DatabaseHelpernew extends SQLiteOpenHelper
{
    private static final String TAG = "DatabaseHelper"; // Tag just for the LogCat window
    private static String DB_NAME = "idc.db";// Database name
    //destination path (location) of our database on device
    private static String DB_PATH = "";
    private SQLiteDatabase myDataBase;
    private final Context myContext;


    public DatabaseHelpernew(Context context)  {
        // Version 1 with empty onCreate and onUpgrade, so the schema comes entirely from the asset
        // file.
        super(context, DB_NAME, null, 1);// 1 is the database version
        myContext = context;
        // Static and reset on each construction to the full file path, ending in databases/idc.db.
        DB_PATH = context.getDatabasePath(DB_NAME).toString();
    }

    public void createDataBase() throws IOException

    {
        if(checkDataBase()) {
            Log.e(TAG, "createDataBase: database exist");
        } else {
            // Opening it first creates the database file and its folder, so the copy has a target;
            // it is closed again so no open connection sees the copy overwrite that empty file.
            this.getWritableDatabase().close();
            try
            {
                copyDataBase();
            }
            catch (IOException e)
            {
                Log.e(TAG, "createDataBase: Error copying database");
                // Rethrown as an Error, so callers catching IOException will not catch it.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * True only when the file exists and opens as SQLite. A file that fails to open counts as
     * absent and gets copied over.
     */
    private boolean checkDataBase() {
        SQLiteDatabase tempDB = null;
        try {
            String myPath = DB_PATH;
            File dbFile = new File(myPath);
            if(dbFile.exists()){
                tempDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
            } else {
                return false;
            }
        } catch(SQLiteException e){
            Log.e(TAG, "checkDataBase: ");
        }

        if (tempDB != null) {
            tempDB.close();
        }

        return tempDB != null;
    }
    private void copyDataBase() throws IOException
    {
        // Path to the just created empty db
        String outFileName = DB_PATH;
        //Open your local db as the input stream and the empty db as the output stream; both are
        //closed when the copy ends, also on an error
        try (InputStream myInput = myContext.getAssets().open(DB_NAME);
             OutputStream myOutput = new FileOutputStream(outFileName)) {
            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // Stops when read returns -1 at end of stream (or 0).
            while ((length = myInput.read(buffer))>0){
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        }
    }
    public void openDataBase() throws SQLException
    {
        //Open the database
        String myPath = DB_PATH;
        // The file must already exist, so call createDataBase first.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close()
    {
        if(myDataBase != null)
            myDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    public Cursor getCityData(String ID) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT  * FROM city where city_country_id = ?";
        Log.d("query", "query " + query);
        return db.rawQuery(query, new String[]{String.valueOf(ID)});
    }
    }
