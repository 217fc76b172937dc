/*
 * Opens the SQLite database "coordinates" through the Android helper, which calls onCreate the
 * first time the database file is opened and creates a single table of location rows keyed by an
 * autoincrementing id. The track and S_id columns are integers; coordinates, address, distance and
 * both time columns are stored as text.
 */
package persistency;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "coordinates";
    /**
     * Raising this number makes the helper call onUpgrade on an existing database, and that method
     * leaves the schema as it is.
     */
    private static final int DATABASE_VERSION =1 ;
    private static final String TABLE_coorinates = "coordinates";



    private static final String COLUMN_Coo_id = "id";
    private static final String COLUMN_Coo_trackid = "trackID";
    private static final String COLUMN_Coo_S_id = "S_id";
    private static final String COLUMN_Coo_saname = "saname";
    private static final String COLUMN_Coo_latitude = "latitude";
    private static final String COLUMN_Coo_langtitude = "langtitude";
    private static final String COLUMN_Coo_address = "address";
    private static final String COLUMN_Coo_distance = "distance";
    private static final String COLUMN_Coo_datetime = "datetime";
    private static final String COLUMN_Coo_timedate = "timedate";

    public Context context;
    SQLiteDatabase sqLiteDatabase =null;

    /**
     * The constructor does not open the database; that happens on the first getWritableDatabase or
     * getReadableDatabase call.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        String CREATE_TABLE_CORDINATES = "CREATE TABLE IF NOT EXISTS "+ TABLE_coorinates+"("
                + COLUMN_Coo_id + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_Coo_trackid + " INTEGER ,"
                + COLUMN_Coo_S_id + " INTEGER  , "
                + COLUMN_Coo_saname + " TEXT , "
                + COLUMN_Coo_latitude + " TEXT , "
                + COLUMN_Coo_langtitude + " TEXT , "
                + COLUMN_Coo_address + " TEXT , "
                + COLUMN_Coo_distance + " TEXT , "
                + COLUMN_Coo_datetime + " TEXT , "
                + COLUMN_Coo_timedate + " TEXT"
                + ")";
        Log.v("CREATE_TABLE_CORDINATES",CREATE_TABLE_CORDINATES);


        // Runs on the database the framework passes in, which here shadows the field of the same
        // name.
        sqLiteDatabase.execSQL(CREATE_TABLE_CORDINATES);



    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
