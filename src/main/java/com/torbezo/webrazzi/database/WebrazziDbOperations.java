/*
 * Wraps reads and writes of webrazzi.db behind one shared instance. Callers get it from
 * getShatedInstance, call open to fetch a writable database into the database field, run queries
 * or inserts, and then call close to release it. Posts are cached per category string and read
 * back as PostDataModel lists. The reading list refuses adds once it holds ten rows and shows
 * toasts on the stored context. importDatabase replaces the database file with a copy taken from
 * another path.
 */
package com.torbezo.webrazzi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.torbezo.webrazzi.engines.CategoryEngine;
import com.torbezo.webrazzi.models.PostDataModel;
import com.torbezo.webrazzi.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class WebrazziDbOperations {
	
	/**
	 * Created lazily on the first getShatedInstance call; later calls reuse it, and their context
	 * is not used for the helper.
	 */
	private static volatile WebrazziDbOperations sharedInstance;
	/**
	 * Overwritten by each getShatedInstance call, so toasts and getDatabasePath use the most
	 * recently passed context.
	 */
	private static Context appContext;
	WebrazziDbHelper  dbHelper;
    /**
     * Null until open runs; methods that call getDatabase without opening it themselves rely on an
     * earlier open.
     */
    SQLiteDatabase database;
   
   /**
    * Hard-coded absolute path ending in databases/webrazzi.db, the file name WebrazziDbHelper
    * uses.
    */
   public static String  DB_FILEPATH = "/data/data/com.torbezo.webrazzi/databases/webrazzi.db"; 
  
    
    public static WebrazziDbOperations getShatedInstance(Context context) {
		
		
   	 appContext = context;
        if (sharedInstance == null) {
        	sharedInstance = new WebrazziDbOperations(context);
        }
        
        
        return sharedInstance;
	}
    
    /**
     * Inserts one cached post tagged with a category string, storing the booleans as 1 or 0. It
     * needs a prior open because it does not open the database itself. insert returns -1 on
     * failure, and that result is only logged.
     */
    public void addtoPost(PostDataModel newPost,String category)
    {
        ContentValues values = new ContentValues();
        values.put(WebrazziDbHelper.POSTS_COLOUMN_W_ID,newPost.getId());
        values.put(WebrazziDbHelper.POSTS_COLOUMN_TITLE,newPost.getTitle());
        values.put(WebrazziDbHelper.POSTS_COLOUMN_URL,newPost.getOrginalUrl());
        values.put(WebrazziDbHelper.POSTS_COLUMN_DATE,newPost.getDate());
        values.put(WebrazziDbHelper.POSTS_COLUMN_CATEGORY,category);
        values.put(WebrazziDbHelper.POSTS_COLUMN_ISSHORTPOST,newPost.isShortPost()?1:0);
        values.put(WebrazziDbHelper.POSTS_COLUMN_ISCAROUSEL,newPost.isCarausel()?1:0);
        values.put(WebrazziDbHelper.POSTS_COLUMN_THUMBIMAGE,newPost.getThumbUrl());

        long savedID =getDatabase().insert(WebrazziDbHelper.TABLE_POSTS, "",values);

        Log.i("AddPost ID:",""+savedID+" Category :"+category);
    }
    
    /**
     * Adds a post to the reading list and needs a prior open. It returns 1 when the list already
     * holds ten rows and nothing is inserted, otherwise 0, whether or not the insert succeeded.
     * The count loads every reading-list row just to read getCount.
     */
    public int addtoReadPost(PostDataModel newReadPost)
    {
        int returnvalue = 1;
        String countQuery = "SELECT  * FROM " + WebrazziDbHelper.TABLE_READING_LIST; 
        Cursor cursorForRowCount = getDatabase().rawQuery(countQuery, null);
        int cnt = cursorForRowCount.getCount();
        cursorForRowCount.close();
        
        // For example, with 9 rows the insert runs and the list reaches 10; the next call sees 10
        // and only shows the limit toast.
        if(cnt== 10)
        {
        	
        	Toast.makeText(appContext, "Okuma Listenize en fazla 10 adet haber ekleyebilirsiniz", Toast.LENGTH_LONG).show();
        }
        else
        {
        ContentValues values = new ContentValues();
        // The post id becomes the primary key, so adding the same post twice makes insert fail and
        // return -1, which selects the first toast below.
        values.put(WebrazziDbHelper.LIST_ROW_ID,newReadPost.getId());
        values.put(WebrazziDbHelper.LIST_COLOUMN_TITLE,newReadPost.getTitle());
        values.put(WebrazziDbHelper.LIST_COLOUMN_URL,newReadPost.getOrginalUrl());
        values.put(WebrazziDbHelper.LIST_COLUMN_DATE,newReadPost.getDate());
        values.put(WebrazziDbHelper.LIST_COLUMN_THUMBIMAGE,newReadPost.getThumbUrl());
        values.put(WebrazziDbHelper.LIST_COLUMN_ISSHORTPOST,newReadPost.isShortPost()?1:0);

        long savedID =getDatabase().insert(WebrazziDbHelper.TABLE_READING_LIST, "",values);
        


        if (savedID==-1)
        {
        	Toast.makeText(appContext, "Bu Haber Okuma Listesinde Ekli", Toast.LENGTH_LONG).show();
        }
        else
        {
        	Toast.makeText(appContext, "Okuma Listesine Eklendi", Toast.LENGTH_SHORT).show();
        }
        Log.i("addtoReadPost",""+savedID);
        returnvalue = 0;
        }
        
       
        return returnvalue;
    }
    
     /**
      * Deletes the reading-list row whose _id equals postID and needs a prior open. The toast is
      * shown even when no row matched.
      */
     public void deleteReadingfromList(int postID)
    {
    	
    	   // Define 'where' part of query.
        String selection = WebrazziDbHelper.LIST_ROW_ID+ "=" + postID;
      
    	getDatabase().delete(WebrazziDbHelper.TABLE_READING_LIST, selection, null);
    	Toast.makeText(appContext, "Okuma Listesinden \u00e7\u0131kar\u0131ld\u0131", Toast.LENGTH_SHORT).show();
    
    }
    
    public ArrayList<PostDataModel> getPostsByCategory(CategoryEngine.CategoryEnums category)
    {
        // The enum's ordinal indexes CategoryTitles, and that title must equal the category string
        // passed to addtoPost for any rows to match.
        String myCategory = CategoryEngine.CategoryTitles[category.ordinal()];

        ArrayList<PostDataModel> categoryPosts = new ArrayList<PostDataModel>();
        String[] allColoms = { WebrazziDbHelper.POSTS_COLOUMN_W_ID,WebrazziDbHelper.POSTS_COLOUMN_TITLE,
        WebrazziDbHelper.POSTS_COLOUMN_URL, WebrazziDbHelper.POSTS_COLUMN_DATE, WebrazziDbHelper.POSTS_COLUMN_THUMBIMAGE,WebrazziDbHelper.POSTS_COLUMN_CATEGORY, WebrazziDbHelper.POSTS_COLUMN_ISSHORTPOST,WebrazziDbHelper.POSTS_COLUMN_ISCAROUSEL };


        String whereClause ="category=?";
       
        this.open();
        Cursor postcursor = getDatabase().query(WebrazziDbHelper.TABLE_POSTS, allColoms, whereClause, new String[] { myCategory }, null, null, null);
        // moveToFirst positions the cursor on the first row so the do-while can read it before
        // advancing; an empty result skips the loop and returns an empty list.
        postcursor.moveToFirst();
        this.close();
        if(postcursor.getCount()>=1)
        {
            do{
                // Constructor arguments run id, url, title, date, thumb, short flag, carousel
                // flag; a stored 1 maps to true and any other value to false.
                PostDataModel post = new PostDataModel(postcursor.getInt(postcursor.getColumnIndex(WebrazziDbHelper.POSTS_COLOUMN_W_ID)),
                        postcursor.getString(postcursor.getColumnIndex(WebrazziDbHelper.POSTS_COLOUMN_URL)),
                        postcursor.getString(postcursor.getColumnIndex(WebrazziDbHelper.POSTS_COLOUMN_TITLE)),
                        postcursor.getString(postcursor.getColumnIndex(WebrazziDbHelper.POSTS_COLUMN_DATE)),
                        postcursor.getString(postcursor.getColumnIndex(WebrazziDbHelper.POSTS_COLUMN_THUMBIMAGE)),
                        postcursor.getInt(postcursor.getColumnIndex(WebrazziDbHelper.POSTS_COLUMN_ISSHORTPOST))==1,postcursor.getInt(postcursor.getColumnIndex(WebrazziDbHelper.POSTS_COLUMN_ISCAROUSEL))==1
                );

                categoryPosts.add(post);
                
            }while (postcursor.moveToNext());
        }
        postcursor.close();

        return categoryPosts;
    }
    
    public ArrayList<PostDataModel> getReadingList()
    {
        ArrayList<PostDataModel> readingPosts = new ArrayList<PostDataModel>();
        String[] allColoms = { WebrazziDbHelper.LIST_ROW_ID,WebrazziDbHelper.LIST_COLOUMN_TITLE,
        WebrazziDbHelper.LIST_COLOUMN_URL, WebrazziDbHelper.LIST_COLUMN_DATE, WebrazziDbHelper.LIST_COLUMN_THUMBIMAGE, WebrazziDbHelper.LIST_COLUMN_ISSHORTPOST };
        
        this.open();
        Cursor readingPostCursor = getDatabase().query(WebrazziDbHelper.TABLE_READING_LIST, allColoms, null, null, null, null, null);
        readingPostCursor.moveToFirst();
        this.close();
        if(readingPostCursor.getCount()>=1)
        {
            do{
                // The reading-list _id holds the post id, and the table has no carousel column, so
                // that flag is always passed as false.
                PostDataModel post = new PostDataModel(readingPostCursor.getInt(readingPostCursor.getColumnIndex(WebrazziDbHelper.LIST_ROW_ID)),
                		readingPostCursor.getString(readingPostCursor.getColumnIndex(WebrazziDbHelper.LIST_COLOUMN_URL)),
                		readingPostCursor.getString(readingPostCursor.getColumnIndex(WebrazziDbHelper.LIST_COLOUMN_TITLE)),
                		readingPostCursor.getString(readingPostCursor.getColumnIndex(WebrazziDbHelper.LIST_COLUMN_DATE)),
                		readingPostCursor.getString(readingPostCursor.getColumnIndex(WebrazziDbHelper.LIST_COLUMN_THUMBIMAGE)),
                		readingPostCursor.getInt(readingPostCursor.getColumnIndex(WebrazziDbHelper.LIST_COLUMN_ISSHORTPOST))==1,

                    false
                );

                readingPosts.add(post);
            }while (readingPostCursor.moveToNext());
        }
        readingPostCursor.close();

        return readingPosts;
    }
    
    /**
     * Returns true when a reading-list row has _id equal to postID, and leaves the database open
     * after querying.
     */
    public boolean isInReadingList(int postID)
    {
    	
    	boolean returnValue = false;
    	
        
        String[] allColoms = { WebrazziDbHelper.LIST_ROW_ID};
  
        String selection = WebrazziDbHelper.LIST_ROW_ID+"="+postID;
        this.open();
        Cursor readingPostCursor = getDatabase().query(WebrazziDbHelper.TABLE_READING_LIST, allColoms, selection, null, null, null, null);
        readingPostCursor.moveToFirst();
        
        if(readingPostCursor.getCount()>=1)
        {
           returnValue = true;
        }
        readingPostCursor.close();
    	return returnValue;
    }
    
 // java constructor
    public WebrazziDbOperations(Context context) 
    {
       
        // Only builds the helper; no database is opened until open runs.
        dbHelper = new WebrazziDbHelper(context);
       
         
    }
 
    public void open() 
    {
        // getWritableDatabase creates or upgrades the file on first use through WebrazziDbHelper's
        // callbacks.
        this.setDatabase(dbHelper.getWritableDatabase());
    }
 
    public void close()
    {
    	// Closing the helper closes the database it handed out, so open must run again before
    	// further queries.
    	if(getDbHelper() != null && getDatabase().isOpen())
    	{
       dbHelper.close();
    	}
    }

	public WebrazziDbHelper getDbHelper() {
		return dbHelper;
	}

	public void setDbHelper(WebrazziDbHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void setDatabase(SQLiteDatabase database) {
		this.database = database;
	}
	
	/**
	 * Empties the posts cache but keeps the reading list.
	 */
	public void clearOldPost()
	{
		open();
		String deletePostsSQL = "DELETE FROM "+ WebrazziDbHelper.TABLE_POSTS;
		getDatabase().execSQL(deletePostsSQL);
		close();
	}
	
	/**
	 * Empties both tables; the file and its schema remain.
	 */
	public void clearAllDB()
	{
		open();
		String deleteHistorSQL = "DELETE FROM "+ WebrazziDbHelper.TABLE_READING_LIST;
		getDatabase().execSQL(deleteHistorSQL);
		deleteHistorSQL = "DELETE FROM "+ WebrazziDbHelper.TABLE_POSTS;
		getDatabase().execSQL(deleteHistorSQL);
		close();
	}
	
	/**
	 * Closes the current connection, then overwrites the app's webrazzi.db with the file at
	 * dbPath. It returns true when that file exists and was copied, and false when it is absent
	 * and nothing changes. Opening either stream can throw IOException. Callers must call open
	 * again before querying.
	 */
	public boolean importDatabase(String dbPath)  throws IOException
    {
        //kullanilabilir database i kapatiyoruz	
        close();
       //yeni eklenen gerçek database
        File newDb = new File(dbPath);
        File oldDb = appContext.getDatabasePath("webrazzi.db");
        Log.i("new", newDb.toURI().toString());
        Log.i("old", oldDb.toURI().toString());
        boolean returnValue = false;

        if (newDb.exists())
        {
        	Utils.copyFile(new FileInputStream(newDb), new FileOutputStream(oldDb));
	       close();
	       
	       returnValue = true;
        }

        return returnValue;
    }
}
