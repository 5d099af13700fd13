/*
 * Creates and versions the SQLite file webrazzi.db, which holds two tables: a reading list and a
 * cache of fetched posts. Column names are public constants so query code can build statements and
 * read cursor columns by name rather than by position. SQLiteOpenHelper calls onCreate the first
 * time the file is opened and onUpgrade when DATABASE_VERSION is raised. An upgrade discards both
 * tables and rebuilds them empty.
 */
package com.torbezo.webrazzi.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class WebrazziDbHelper extends SQLiteOpenHelper{
	
	/**
	 * Reading-list _id is an INTEGER PRIMARY KEY with no separate post id column; the operations
	 * layer stores the post id in it, so a post can be listed at most once.
	 */
	public static final String LIST_ROW_ID = "_id";
	public static final String LIST_COLOUMN_TITLE = "posttitle";
	public static final String LIST_COLOUMN_URL = "posturl";
	public static final String LIST_COLUMN_DATE = "date";
	public static final String LIST_COLUMN_ISSHORTPOST = "isshortpost";
	public static final String LIST_COLUMN_THUMBIMAGE = "postthumb";


	public static final String POSTS_ROW_ID = "_id";
	/**
	 * Posts keep the remote post id in this column, apart from the generated _id, and nothing
	 * makes it unique, so the same post may be stored more than once.
	 */
	public static final String POSTS_COLOUMN_W_ID ="webrazziid";
	public static final String POSTS_COLOUMN_TITLE = "posttitle";
	public static final String POSTS_COLOUMN_URL = "posturl";
	public static final String POSTS_COLUMN_DATE = "date";
	public static final String POSTS_COLUMN_THUMBIMAGE = "postthumb";
	public static final String POSTS_COLUMN_CATEGORY = "category";
	public static final String POSTS_COLUMN_ISSHORTPOST = "isshortpost";
	public static final String POSTS_COLUMN_ISCAROUSEL = "iscarouselpost";


    private static final String DATABASE_NAME = "webrazzi.db";
    /**
     * Raising this number makes onUpgrade run on devices that hold a file created with an older
     * version.
     */
    private static final int DATABASE_VERSION = 1;

    // Database table
    public static final String TABLE_READING_LIST = "readinglist";
    public static final String TABLE_POSTS= "posts";

    // Database creation SQL statement
    private static final String TABLE_READING_LIST_CREATE =
                "CREATE TABLE "+TABLE_READING_LIST+" ( "+LIST_ROW_ID+" INTEGER PRIMARY KEY,"+LIST_COLOUMN_TITLE+" TEXT,"+LIST_COLOUMN_URL+" TEXT,"+
                LIST_COLUMN_DATE+" TEXT,"+LIST_COLUMN_ISSHORTPOST+" INTEGER,"+LIST_COLUMN_THUMBIMAGE+" TEXT);";
    private static final String TABLE_POSTS_CREATE =
            
                "CREATE TABLE "+TABLE_POSTS+" ( "+POSTS_ROW_ID+" INTEGER PRIMARY KEY,"+POSTS_COLOUMN_W_ID+" INTEGER,"+POSTS_COLOUMN_TITLE+" TEXT,"+POSTS_COLOUMN_URL+" TEXT,"+
                POSTS_COLUMN_THUMBIMAGE+" TEXT,"+POSTS_COLUMN_CATEGORY+" TEXT,"+POSTS_COLUMN_ISSHORTPOST+" INTEGER,"+POSTS_COLUMN_ISCAROUSEL+" INTEGER,"+POSTS_COLUMN_DATE+" TEXT"+");";


    private static final String TAG = "TtecDBHelper";

    
    public WebrazziDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
      
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_READING_LIST_CREATE);
        db.execSQL(TABLE_POSTS_CREATE);
        Log.i(TAG,"tables created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only an increase rebuilds the tables, and dropping them loses every reading-list and
        // post row.
        if(oldVersion<newVersion)
        {
        	db.execSQL("DROP TABLE IF EXISTS "+ TABLE_READING_LIST);
        	db.execSQL("DROP TABLE IF EXISTS "+ TABLE_POSTS);
            onCreate(db);
        }

    }

}
