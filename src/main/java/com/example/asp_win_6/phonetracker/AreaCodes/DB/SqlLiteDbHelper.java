/*
 * Reads country, city and dialing-code rows from the bundled idc.db asset. CopyDataBaseFromAsset
 * writes the asset to a databases folder on external storage. openDataBase then opens that copy
 * read-only and stores it, and the overridden getReadableDatabase hands it to every query method.
 * If it was never opened, the helper's own database under the default path is used instead. Each
 * query passes its arguments as bound parameters and returns a Cursor that the caller reads and
 * closes.
 */
package com.example.asp_win_6.phonetracker.AreaCodes.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads idc.db tables country, city and isdcodes. Queries use getReadableDatabase, which gives the
 * external storage copy once openDataBase has opened it, else the file under the app database path.
 */
public class SqlLiteDbHelper extends SQLiteOpenHelper {

    /**
     * The version passed to the helper. Because onCreate and onUpgrade are empty, the helper never
     * builds tables or migrates schema. The tables exist only in a copied file.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "idc.db";
    Context ctx;
    private SQLiteDatabase db;

    // Constructor
    public SqlLiteDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.ctx=context;
    }

    /**
     * Left empty, so a database the helper creates at the default path has no tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Copies the asset into a databases folder on external storage, creating the folder if absent.
     * A failed copy throws, and both streams are closed either way.
     */
    public void CopyDataBaseFromAsset() throws IOException {
        // The same external-storage path that openDataBase reads. The two methods must agree on it
        // for the copy to be found.
        String outFileName = Environment.getExternalStorageDirectory().getPath() + "/databases";          // So we can write on SD card easily
        File f = new File(outFileName);
        if (!f.exists()) {
            f.mkdirs();
        }
        // An existing file at this path is overwritten by FileOutputStream.
        f = new File(outFileName + "/"+ DATABASE_NAME);
        try (InputStream myInput = ctx.getAssets().open(DATABASE_NAME);
             FileOutputStream myOutput = new FileOutputStream(f)) {
            Log.e("sample","Starting copying");

            byte[] buffer = new byte[1024];
            int length;
            // The copy proceeds in 1024-byte chunks until read reports end of stream.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
             Log.e("sample","Completed");
            myOutput.flush();

        }
    }
    public void openDataBase() throws SQLException
    {
        //Open the database
        String outFileName = Environment.getExternalStorageDirectory().getPath() + "/databases";
        File f = new File(outFileName +  "/"+ DATABASE_NAME);
        if (f.exists() && !f.isDirectory()) {
            // Opens only when the file exists and is not a directory. The query methods below then
            // read this copy through getReadableDatabase.
            db = SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        }
    }

    /**
     * Returns the opened external copy when there is one. Otherwise the base helper opens or
     * creates the default-path database.
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        return db != null ? db : super.getReadableDatabase();
    }

    public Cursor Get_country_bygetsimcountry(String get_sim_country) {
        SQLiteDatabase db = this.getReadableDatabase();
        // A country is looked up by its two-letter code in isdcodes. String.valueOf turns a null
        // argument into the text "null".
        String query = "select *  from isdcodes where alpha2 = ?";

        Log.d("query", "msg" + query);
        return db.rawQuery(query, new String[]{String.valueOf(get_sim_country)});

    }

    public Cursor getCodeCountry(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // A country is found by country_id here, whereas getNameCountry matches on country_code
        // with the same columns.
        String query = "SELECT  country_code,country_name,country_iso FROM country  where country_id = ?";
        Log.d("query", "query " + query);
        return db.rawQuery(query, new String[]{String.valueOf(id)});
    }
    public Cursor getCodeCity(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT  city_code,city_name FROM city  where city_id = ?";
        Log.d("query", "query " + query);
        return db.rawQuery(query, new String[]{String.valueOf(id)});
    }

    public Cursor getCodeCityAll(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // This join links each city to its country through city_country_id, returning at most one
        // row per city_id, with the city's code and name and its country's name and ISO.
        String query = "SELECT  ci.city_code,ci.city_name,c.country_name,c.country_iso FROM city ci , country c  where c.country_id = ci.city_country_id and ci.city_id = ?";
        Log.d("query", "query " + query);
        return db.rawQuery(query, new String[]{String.valueOf(id)});
    }

    public Cursor getNameCountry(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT  country_code,country_name,country_iso FROM country  where country_code = ?";
        Log.d("query", "query " + query);
        return db.rawQuery(query, new String[]{String.valueOf(id)});
    }
    public Cursor getNameCity(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT  city_code,city_name FROM city  where city_code = ?";
        Log.d("query", "query " + query);
        return db.rawQuery(query, new String[]{String.valueOf(id)});
    }
    public Cursor getCountryData()


    {SQLiteDatabase db = this.getReadableDatabase();

        // This query returns every country column, sorted by name.
        String query = "SELECT  * FROM country " + " ORDER BY country_name ASC";
        Log.d("query", "query " + query);
        return db.rawQuery(query, null);
    }

    public Cursor getAllCountry()
    {SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT  country_id,country_name,country_flag,country_code FROM country " + " ORDER BY country_name ASC";
        Log.d("query", "query " + query);
        return db.rawQuery(query, null);
    }

    public Cursor getAllCity()
    {SQLiteDatabase db = this.getReadableDatabase();
        // Cities are sorted alphabetically by name; getAllCityCode keeps that order even though it
        // does not select the name.
        String query = "SELECT  city_name,city_id,city_code FROM city " + " ORDER BY city_name ASC";
        Log.d("query", "query " + query);
        return db.rawQuery(query, null);
    }

    public Cursor getAllCountryCode()
    {SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT  country_id,country_code,country_flag FROM country " + " ORDER BY country_name ASC";
        Log.d("query", "query " + query);
        return db.rawQuery(query, null);
    }
    public Cursor getAllCityCode()
    {SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT  city_code,city_id FROM city " + " ORDER BY city_name ASC";
        Log.d("query", "query " + query);
        return db.rawQuery(query, null);
    }

    public Cursor getAllCityFlag(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns the flag of the country that owns the given city, via the same join as
        // getCodeCityAll.
        String query = "SELECT c.country_flag FROM country c, city ci where c.country_id =  ci.city_country_id and ci.city_id = ?";
        Log.d("query", "query " + query);
        return db.rawQuery(query, new String[]{String.valueOf(id)});
    }

    public Cursor getCityData(String ID)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT  * FROM city where city_country_id = ?";
        Log.d("query", "query " + query);
        return db.rawQuery(query, new String[]{String.valueOf(ID)});
    }

    public Cursor getCityid(String ID,String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT  city_code FROM city where city_country_id = ? and city_name like ?";
        Log.d("query", "query " + query);
        // The name is wrapped in % signs, so LIKE matches it anywhere in city_name, and SQLite's
        // LIKE ignores ASCII case. For example, "york" matches "New York". A % or _ inside name
        // also acts as a wildcard.
        return db.rawQuery(query, new String[]{String.valueOf(ID), "%" + name + "%"});
    }

    public Cursor getExitCode(String ID)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns the exit code of one country by its id. An unknown id gives an empty cursor.
        String query = "SELECT country_exit_code FROM country where country_id = ?";
        Log.d("query", "query " + query);
        return db.rawQuery(query, new String[]{String.valueOf(ID)});

    }

        public Cursor getcountry_data(String Name)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // This is an exact, whole-name match on country_name.
        String query = "SELECT  * FROM country where country_name = ?";
        Log.d("query", "query " + query);
        return db.rawQuery(query, new String[]{String.valueOf(Name)});

        }

    public int numberOfRowsCityTable(){
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long, which is narrowed to int here.
        int numRows = (int) DatabaseUtils.queryNumEntries(db, "city");

        return numRows;
        }

    public int numberOfRowsCountryTable(){
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, "country");

        return numRows;
    }
    }
