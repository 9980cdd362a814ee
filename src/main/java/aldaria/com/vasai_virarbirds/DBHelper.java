/*
 * Stores a bird reference list and the user's checklists in one local SQLite database made of
 * three text-only tables. table_species holds reference species, looked up by species_id.
 * table_main_checklist holds one header row per checklist, with place, date, time and a species
 * count. table_species_checklist holds the species entered for a checklist. The two checklist
 * tables are tied only by the random_uniqueid text, and a species inside a checklist is addressed
 * by random_uniqueid plus serial_no.
 */
package aldaria.com.vasai_virarbirds;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import aldaria.com.vasai_virarbirds.Pojos.Checklist_Species_POJO;
import aldaria.com.vasai_virarbirds.Pojos.LocationPojo;

/**
 * The helper opens the database lazily: the first getReadableDatabase or getWritableDatabase call
 * creates all tables through onCreate, and later calls reuse that connection until something
 * closes it.
 */
public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME ="DB_sqlite";
    /**
     * Raising this number makes existing installs run onUpgrade, which drops every table together
     * with its data.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String KEY_SPECIESID="species_id";
    public static final String KEY_SPECIESNAME="species_name";
    public static final String KEY_SCIENTIFICNAME="scientific_name";
    public static final String KEY_SIZE="size_in_cm";
    public static final String KEY_GENDER="gender";
    public static final String KEY_VISITINGNATURE="visting_nature";
    public static final String KEY_LIVINGNATURE="living_nature";
    public static final String KEY_HABITAT="habitat";
    public static final String KEY_NEST="nest";
    public static final String KEY_FOOD="food";
    public static final String KEY_IDMARK="id_mark";
    public static final String KEY_IUCN_STATUS="iucn_status";
    public static final String KEY_IMAGE_FILENAME="img_file_name";
    public static final String KEY_CALL_FILENAME="call_file_name";
    public static final String KEY_WIKILINK="wiki_link";
    public static final String KEY_MARATHI_NAME="marathi_name";
    public static final String KEY_LOCATION_CODE="location_code";
    public static final String KEY_COUNTRY="country";
    public static final String KEY_STATE="state";
    public static final String KEY_CITY="city";
    public static final String KEY_LATITUDE="latitude";
    public static final String KEY_LONGITUDE="longitude";
    public static final String KEY_ADDRESS="address";
    public static final String KEY_TIME="time";
    public static final String KEY_DATE="date";
    public static final String KEY_SPECIES_COUNT="species_count";
    /**
     * Used as a column in both table_species_checklist and table_main_checklist; it is the only
     * link between a checklist header and its species rows, and no foreign key enforces it.
     */
    public static final String KEY_UNIQUEID="random_uniqueid";
    public static final String KEY_INDIVIDUAL_COUNT="individual_count";
    public static final String KEY_CHECKLIST="checklist";
    public static final String KEY_SERIALNO="serial_no";
    public static final String KEY_FAMILY="family";
    public static final String KEY_ENGLISH_NAME="english_name";
    public static final String KEY_SCIENTIFICNAME_CHECKLIST="scientific_name_checklist";
    public static final String KEY_COMMENTS="comments";

    public static final String SPECIES_TABLE="table_species";
    public static final String SPECIES_CHECKLIST="table_species_checklist";
    public static final String MAIN_CHECKLIST="table_main_checklist";


    /**
     * Table names inside the create statements are literal text, so renaming SPECIES_TABLE,
     * SPECIES_CHECKLIST or MAIN_CHECKLIST also needs the matching literal changed here and in the
     * raw queries further down. The empty string pieces add nothing to the SQL.
     */
    private  static final String SPECIES_CREATE =

            "create table table_species(id integer primary key autoincrement,"
                    +""+KEY_SPECIESID+""+" text not null,"
                    +""+KEY_SPECIESNAME+""+" text not null,"
                    +""+KEY_SCIENTIFICNAME+""+" text not null,"
                    +""+KEY_SIZE+""+" text not null,"
                    +""+KEY_GENDER+""+" text not null,"
                    +""+KEY_VISITINGNATURE+""+" text not null,"
                    +""+KEY_LIVINGNATURE+""+" text not null,"
                    +""+KEY_HABITAT+""+" text not null,"
                    +""+KEY_NEST+""+" text not null,"
                    +""+KEY_FOOD+""+" text not null,"
                    +""+KEY_IDMARK+""+" text not null,"
                    +""+KEY_IUCN_STATUS+""+" text not null,"
                    +""+KEY_IMAGE_FILENAME+""+" text not null,"
                    +""+KEY_CALL_FILENAME+""+" text not null,"
                    +""+KEY_WIKILINK+""+" text not null,"
                    +""+KEY_MARATHI_NAME+""+" text not null);";

    /**
     * Every column here is NOT NULL, so each insert into this table must supply all eight values.
     */
    private  static final String SPECIES_CHECKLIST_CREATE =

            "create table table_species_checklist(id integer primary key autoincrement,"
                    +""+KEY_CHECKLIST+""+" text not null,"
                    +""+KEY_SERIALNO+""+" text not null,"
                    +""+KEY_FAMILY+""+" text not null,"
                    +""+KEY_ENGLISH_NAME+""+" text not null,"
                    +""+KEY_SCIENTIFICNAME_CHECKLIST+""+" text not null,"
                    +""+KEY_UNIQUEID+""+" text not null,"
                    +""+KEY_INDIVIDUAL_COUNT+""+" text not null,"
                    +""+KEY_COMMENTS+""+" text not null);";

    /**
     * The location columns allow null, while date, time, species count and unique id are required.
     */
    private  static final String MAIN_CHECKLIST_CREATE =

            "create table table_main_checklist(id integer primary key autoincrement,"
                    +""+KEY_LOCATION_CODE+""+" text,"
                    +""+KEY_COUNTRY+""+" text,"
                    +""+KEY_STATE+""+" text,"
                    +""+KEY_CITY+""+" text,"
                    +""+KEY_LATITUDE+""+" text,"
                    +""+KEY_LONGITUDE+""+" text,"
                    +""+KEY_ADDRESS+""+" text,"
                    +""+KEY_DATE+""+" text not null,"
                    +""+KEY_TIME+""+" text not null,"
                    +""+KEY_SPECIES_COUNT+""+" text not null,"
                    +""+KEY_UNIQUEID+""+" text not null);";

    public DBHelper(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when no database file exists yet, and creates all three tables in that single
     * call.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SPECIES_CREATE);
        db.execSQL(SPECIES_CHECKLIST_CREATE);
        db.execSQL(MAIN_CHECKLIST_CREATE);
    }

    /**
     * Called when the stored version is lower than DATABASE_VERSION; dropping and recreating loses
     * reference species and user checklists alike.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Drop older tables if they exist
        db.execSQL("DROP TABLE IF EXISTS " + SPECIES_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + SPECIES_CHECKLIST);
        db.execSQL("DROP TABLE IF EXISTS " + MAIN_CHECKLIST);
        // Create tables again
        onCreate(db);
    }

    /**
     * inserting species in db
     */

    public boolean insertSpecies(String species_id,String species_name,String scientific_name,String size_in_cm,
                                 String gender,String visiting_nature,String living_nature,String habitat,
                                 String nest,String food,String id_mark,String iucn_status,String img_file_name,String call_file_name,String wiki_link,String marathi_name)
    {
        // All sixteen columns are NOT NULL, so a null argument gets the row rejected. Nothing
        // prevents a second row with the same species_id; CheckIsDataAlreadyInDBorNot is the query
        // that detects one.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_SPECIESID, species_id);
        values.put(KEY_SPECIESNAME, species_name);
        values.put(KEY_SCIENTIFICNAME, scientific_name);
        values.put(KEY_SIZE, size_in_cm);
        values.put(KEY_GENDER,gender);
        values.put(KEY_VISITINGNATURE,visiting_nature);
        values.put(KEY_LIVINGNATURE,living_nature);
        values.put(KEY_HABITAT,habitat);
        values.put(KEY_NEST,nest);
        values.put(KEY_FOOD,food);
        values.put(KEY_IDMARK,id_mark);
        values.put(KEY_IUCN_STATUS,iucn_status);
        values.put(KEY_IMAGE_FILENAME,img_file_name);
        values.put(KEY_CALL_FILENAME,call_file_name);
        values.put(KEY_WIKILINK,wiki_link);
        values.put(KEY_MARATHI_NAME,marathi_name);

        // insert signals a rejected row with -1 instead of throwing, so that becomes false.
        return db.insert(SPECIES_TABLE, null, values) != -1;
    }

    //for check-list

    public boolean insertCheckListSpecies(String checklist,String serial,String family,String english_name, String scientific_name_checklist,String unique_id,String count,String comments)
    {
        // Serial and count are stored as text, so serial_no matching in the queries below is a
        // string comparison: "7" and "07" are different serials.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CHECKLIST, checklist);
        values.put(KEY_SERIALNO, serial);
        values.put(KEY_FAMILY, family);
        values.put(KEY_ENGLISH_NAME, english_name);
        values.put(KEY_SCIENTIFICNAME_CHECKLIST,scientific_name_checklist);
        values.put(KEY_UNIQUEID,unique_id);
        values.put(KEY_INDIVIDUAL_COUNT,count);
        values.put(KEY_COMMENTS,comments);

        // A row rejected for a null value returns false here too.
        return db.insert(SPECIES_CHECKLIST, null, values) != -1;
    }

    /**
     * Null location arguments are stored as SQL null; a null date, time, species_count or
     * unique_id makes the insert fail and return false.
     */
    public boolean insertMainCheckList(String location_code,String country,String state,String city, String lat,String lng,String address,String date,String time,String species_count,String unique_id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_LOCATION_CODE, location_code);
        values.put(KEY_COUNTRY, country);
        values.put(KEY_STATE, state);
        values.put(KEY_CITY, city);
        values.put(KEY_LATITUDE,lat);
        values.put(KEY_LONGITUDE,lng);
        values.put(KEY_ADDRESS,address);
        values.put(KEY_DATE,date);
        values.put(KEY_TIME,time);
        values.put(KEY_SPECIES_COUNT,species_count);
        values.put(KEY_UNIQUEID,unique_id);

        return db.insert(MAIN_CHECKLIST, null, values) != -1;
    }

    /**
     * Returns an open cursor over every table_species row with this species_id, which can be more
     * than one because the column is not unique; the caller owns the cursor and must close it. A
     * null id is bound as the text "null", since String.valueOf takes its Object overload here.
     */
    public Cursor getData(String id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from "+SPECIES_TABLE+" where species_id=?", new String[]{String.valueOf(id)} );

        return res;
    }
    /**
     * True as soon as at least one table_species row has this species_id; the cursor is closed on
     * both branches before returning.
     */
    public boolean CheckIsDataAlreadyInDBorNot(String speciesid)
    {

        final SQLiteDatabase db1 = this.getReadableDatabase();
        final Cursor cursor = db1.rawQuery("Select * from table_species where species_id = ?", new String[]{String.valueOf(speciesid)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }else{
            cursor.close();
            return true;
        }
    }
    /**
     * Looks for a row holding exactly both texts, for example random_uniqueid "abc" and serial_no
     * "12". The schema has no unique constraint on this pair, so this query is the shown way to
     * detect a species already entered in a checklist.
     */
    public boolean CheckSpeciesAlreadyInDBorNot(String uid,String serial)
    {

        final SQLiteDatabase db1 = this.getReadableDatabase();
        final Cursor cursor = db1.rawQuery("Select * from table_species_checklist where random_uniqueid=? AND serial_no=?",
                new String[]{String.valueOf(uid), String.valueOf(serial)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }else{
            cursor.close();
            return true;
        }
    }
    /**
     * Removes only the matching species rows of one checklist; its other serials and its header in
     * table_main_checklist stay. The close at the end shuts the helper's shared connection, and
     * the next get…Database call opens it again.
     */
    public void Delete_Species(String uid,String serial)
    {

        final SQLiteDatabase db1 = this.getWritableDatabase();
        String strSQL = "DELETE FROM table_species_checklist WHERE random_uniqueid=? AND serial_no=?";
        db1.execSQL(strSQL, new Object[]{String.valueOf(uid), String.valueOf(serial)});
        db1.close();
    }
    /**
     * Deletes only the header row; species rows with the same random_uniqueid remain in
     * table_species_checklist unless Delete_Species removes them serial by serial.
     */
    public void Delete_MainChecklist(String uid)
    {

        final SQLiteDatabase db1 = this.getWritableDatabase();
        String strSQL = "DELETE FROM table_main_checklist WHERE random_uniqueid=?";
        db1.execSQL(strSQL, new Object[]{String.valueOf(uid)});
        db1.close();
    }

    /**
     * Writes species_count on the table_main_checklist header, not on any species row. For
     * example, Update_Species("5", "abc") sets the count of the header whose random_uniqueid is
     * "abc" to "5".
     */
    public void Update_Species(String count,String uid)
    {

        final SQLiteDatabase db1 = this.getWritableDatabase();
        String strSQL = "UPDATE table_main_checklist SET species_count=? WHERE random_uniqueid=?";
        db1.execSQL(strSQL, new Object[]{String.valueOf(count), String.valueOf(uid)});
        db1.close();
    }
    /**
     * Overwrites both individual_count and comments of one checklist species. Every argument
     * passes through String.valueOf, so a null comments value is stored as the text "null" rather
     * than SQL null, which also keeps the NOT NULL column satisfied.
     */
    public void Update_Count(String count,String uid,String serial,String comments)
    {

        final SQLiteDatabase db1 = this.getWritableDatabase();
        String strSQL = "UPDATE table_species_checklist SET individual_count=? , comments=? WHERE random_uniqueid=? AND serial_no=?";
        db1.execSQL(strSQL, new Object[]{String.valueOf(count), String.valueOf(comments), String.valueOf(uid), String.valueOf(serial)});
        db1.close();
    }

    /**
     * Builds one Checklist_Species_POJO per species row of checklist uid. When there are no rows
     * it returns an empty list, not null. There is no ORDER BY, so list order is whatever SQLite
     * returns.
     */
    public List<Checklist_Species_POJO> getSpecies(String uid) {
        List<Checklist_Species_POJO> SpeciesList = new ArrayList<>();
        // Select all species of the checklist
        String selectQuery = "SELECT  * FROM "+SPECIES_CHECKLIST+" where random_uniqueid = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(uid)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // moveToFirst is false for an empty result, so this do-while loop starts only when at
            // least one row exists.
            do {
                Checklist_Species_POJO species = new Checklist_Species_POJO();
                // getColumnIndex resolves each name against the select * result, so these reads
                // keep working if columns move, as long as the KEY_ names still exist in the
                // table.
                species.setChecklist(cursor.getString(cursor.getColumnIndex(KEY_CHECKLIST)));
                species.setSerial(cursor.getString(cursor.getColumnIndex(KEY_SERIALNO)));
                species.setFamily(cursor.getString(cursor.getColumnIndex(KEY_FAMILY)));
                species.setEnglish_name(cursor.getString(cursor.getColumnIndex(KEY_ENGLISH_NAME)));
                species.setScientific_name(cursor.getString(cursor.getColumnIndex(KEY_SCIENTIFICNAME_CHECKLIST)));
                species.setUnique_id(cursor.getString(cursor.getColumnIndex(KEY_UNIQUEID)));
                species.setCount(cursor.getString(cursor.getColumnIndex(KEY_INDIVIDUAL_COUNT)));
                species.setComments(cursor.getString(cursor.getColumnIndex(KEY_COMMENTS)));

                // Adding species to list
                SpeciesList.add(species);
            } while (cursor.moveToNext());
        }
        // The cursor must be closed here because it does not leave this method; the database
        // connection itself stays open.
        cursor.close();

        // return species list
        return SpeciesList;
    }

    /**
     * Returns every checklist header without any filter. Location fields can come back null, since
     * those columns allow null.
     */
    public List<LocationPojo> getCheckList() {
        List<LocationPojo> LocationList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM "+MAIN_CHECKLIST;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                LocationPojo location = new LocationPojo();
                location.setLocation_code(cursor.getString(cursor.getColumnIndex(KEY_LOCATION_CODE)));
                location.setCountry(cursor.getString(cursor.getColumnIndex(KEY_COUNTRY)));
                location.setState(cursor.getString(cursor.getColumnIndex(KEY_STATE)));
                location.setCity(cursor.getString(cursor.getColumnIndex(KEY_CITY)));
                location.setLatitude(cursor.getString(cursor.getColumnIndex(KEY_LATITUDE)));
                location.setLongitude(cursor.getString(cursor.getColumnIndex(KEY_LONGITUDE)));
                location.setAddress(cursor.getString(cursor.getColumnIndex(KEY_ADDRESS)));
                location.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE)));
                location.setTime(cursor.getString(cursor.getColumnIndex(KEY_TIME)));
                // This value is whatever insertMainCheckList or Update_Species last wrote; it is
                // not recomputed here from table_species_checklist.
                location.setSpecies_count(cursor.getString(cursor.getColumnIndex(KEY_SPECIES_COUNT)));
                location.setUniqueid(cursor.getString(cursor.getColumnIndex(KEY_UNIQUEID)));
                // Adding checklist to list
                LocationList.add(location);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return checklist list
        return LocationList;
    }

}
