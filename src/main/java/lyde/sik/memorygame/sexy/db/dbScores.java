/*
 * Keeps a per-level high-score table in SQLite with level, misses and player name, where fewer
 * misses is better and each level keeps at most NB_SCORES rows. Callers construct it, call open to
 * get the writable database, and call close when done. While no database is open, the read and
 * delete methods skip the query and return null, false or a default, while insert and close expect
 * open to have been called. tryInsert ties the parts together: isScore counts the level's rows and
 * finds its worst kept misses, insert adds the row, and cleanLevel trims the level back to
 * NB_SCORES.
 */
package lyde.sik.memorygame.sexy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class dbScores 
{
    public static final String KEY_PLAYER_NAME = "player_name";
    public static final String KEY_MISSES = "misses";
    public static final String KEY_LEVEL = "level";
    /**
     * Each query lists _id first, which is why cleanLevel reads the row id from column 0.
     */
    public static final String KEY_ROWID = "_id";
    /**
     * Most rows kept per level; cleanLevel trims to it and isScore accepts any result while a
     * level has fewer.
     */
    public static final int NB_SCORES = 5;
    
    /**
     * Database creation sql statement
     */
    private static final String DATABASE_CREATE =
        "create table scores (_id integer primary key autoincrement, "
        + "level integer, misses integer, player_name text);";

    private static final String DATABASE_NAME = "default";
    private static final String DATABASE_TABLE = "scores";
    /**
     * Raising it makes onUpgrade drop the table, which loses every stored score.
     */
    private static final int DATABASE_VERSION = 1;

    private Context context = null;
    private DatabaseHelper DBHelper = null;
    private SQLiteDatabase db = null;

    public Cursor getAll() 
    {		
		Cursor r = null;
		
		if(null != db)
		{
			// No filter and no ordering, so rows come back in whatever order SQLite returns them.
			r = db.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_LEVEL, KEY_MISSES, KEY_PLAYER_NAME},
					null, null, null, null, null);	
		}
		
		return r;
    }
    
    public Cursor getAllLevelDescMissesAsc() 
    {		
		Cursor r = null;
		
		if(null != db)
		{
			// Orders by level highest first, then misses highest first, then _id; rows (level 1,
			// misses 0), (2, 1), (2, 3) come back as (2,3), (2,1), (1,0).
			r = db.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_LEVEL, KEY_MISSES, KEY_PLAYER_NAME},
					null, null, null, null, KEY_LEVEL + " DESC, " + KEY_MISSES + " DESC" + ", " + KEY_ROWID);	
		}
		
		return r;
    }
    
    // sorted by ASC misses
    public Cursor getLevelScoresMissesAsc(int _level) 
    {
		Cursor r = null;
		
		if(null != db)
		{
			// Among equal misses, _id puts the earlier inserted row first.
			r = db.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_LEVEL, KEY_MISSES, KEY_PLAYER_NAME},
					KEY_LEVEL + " = " + _level, null, null, null, KEY_MISSES + " ASC" + ", " + KEY_ROWID);
		}
		
		return r;
    }
    
    public int getLevelMaxMisses(int _level)
    {
    	// Default when no database is open or the level has no rows; it is large so that any
    	// realistic misses count falls below it.
    	int levelMaxMisses = 99999999;
    	
    	if(null != db)
		{
    		Cursor mCursor = db.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_LEVEL, KEY_MISSES, KEY_PLAYER_NAME},
					KEY_LEVEL + " = " + _level, null, null, null, KEY_MISSES + " ASC" + ", " + KEY_ROWID);
    		
    		// Rows are in ascending misses order, so the last one holds the level's worst kept
    		// score; misses 2, 5 and 9 give 9.
    		if(null != mCursor && mCursor.moveToLast())
    		{
    			// Column 1 is level and column 2 is misses, following the projection order.
    			Log.e("Lyde", "get_lowest_high_score  level " + mCursor.getInt(1) + "  ==  " + mCursor.getFloat(2) );
    			levelMaxMisses = mCursor.getInt(2);
			}
			mCursor.close();
		}
    	
    	return levelMaxMisses;
    }
    
    public long insert(int _level, int _misses, String _player_name)
    {
    	ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_LEVEL, _level);
        initialValues.put(KEY_MISSES, _misses);
        initialValues.put(KEY_PLAYER_NAME, _player_name);

        // Returns the new row id, or -1 if SQLiteDatabase.insert fails.
        return db.insert(DATABASE_TABLE, null, initialValues);
    }
    
    public boolean tryInsert(int _level, int _misses, String _player_name)
    {
    	boolean r = false;
    	
    	if(isScore(_level, _misses))
    	{
    		insert(_level, _misses, _player_name);
    		// Trimming runs after the insert; with equal misses the new row has the highest _id,
    		// so it is the first to go.
    		cleanLevel(_level);
    		
    		r = true;
    	}
    	
    	return r;
    }
    
    public boolean isScore(int _level, int _misses)
    {
    	boolean r = false;
    	
    	Cursor c = getLevelScoresMissesAsc(_level);
    	// getLevelScoresMissesAsc returns null with no open database, so this method needs open to
    	// have been called.
    	int nb_scores_total = c.getCount();
    	c.close();
    	
    	// With 5 rows whose worst misses is 9, a score of 8 qualifies and 9 does not; with only 3
    	// rows any misses count qualifies.
    	int levelMaxMisses = getLevelMaxMisses(_level);
    	Log.e("Lyde", "isScore  level = " + _level + "  misses = " + _misses + "  levelMaxMisses = " + levelMaxMisses);
    	
    	// a score if it beats the worst kept one or the level table is not full yet
    	if( _misses < levelMaxMisses || nb_scores_total < NB_SCORES ) 
    	{
    		r = true;
       	}
    	
    	return r;
    }
    
    public float floor(float _d, int digits) 
    {
        float power_of_ten = (float) Math.pow(10, digits);
        // Adds 0.5 before flooring, so it rounds half up: for 1.236 with 2 digits, 123.6 + 0.5 =
        // 124.1, which floors to 124 and gives 1.24, within float precision.
        return (float)(Math.floor(_d * power_of_ten + 0.5f) / power_of_ten);
    }
    
    public boolean delete(int _id)
    {
    	boolean r = false;
    	
		if(null != db)
		{
			// True only if a row with that id existed and was removed.
			r = (db.delete(DATABASE_TABLE, KEY_ROWID + "=" + _id, null) > 0);
		}
		
		return r; 
    }
    
    public boolean deleteAll()
    {
    	boolean r = false;
    	
		if(null != db)
		{
			// With no where clause this empties the table for every level.
			r = (db.delete(DATABASE_TABLE, null, null) > 0);
		}
		
		return r; 
    }
    
    // sorted by ASC misses
    public boolean cleanLevel(int _level)
    {
    	// Never changes, so the result is always true.
    	boolean r = true;
    	
    	int cpt = 0;
    	
    	Cursor c = getLevelScoresMissesAsc(_level);
    	int nb_scores_total = c.getCount();
    	
    	if(nb_scores_total > NB_SCORES)
    	{
    		// One slot per surplus row; 7 rows give 2 slots.
    		int[] to_delete = new int[nb_scores_total - NB_SCORES];
    		int to_delete_cpt = 0;
    		
    		if(c.moveToFirst())
    		{
    			do
    			{
    				// Rows at 0-based position NB_SCORES and beyond are the surplus; with 7 rows,
    				// positions 5 and 6 are collected.
    				if(cpt > (NB_SCORES - 1))
    				{
    					to_delete[to_delete_cpt] = c.getInt(0);
    					to_delete_cpt++;
    				}
    				cpt++;
    			}
    			while(c.moveToNext());
    		}

    		// Deleting only after every id is read avoids removing rows while the cursor is still
    		// walking them.
    		for(int i=0; i<to_delete.length; i++)
    		{
    			this.delete(to_delete[i]);
    		}
    	}
    	
    	c.close();
    	
    	return r;
    }

    /**
     *
     * This class helps open, create, and upgrade the database file.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper 
    {

        DatabaseHelper(Context context) 
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            Log.e("Lyde", "DatabaseHelper");
        }

        @Override
        public void onCreate(SQLiteDatabase db) 
        {
            Log.e("Lyde", "DatabaseHelper onCreate");
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            Log.e("Lyde", "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            // An upgrade drops all scores instead of migrating them.
            db.execSQL("DROP TABLE IF EXISTS scores");
            onCreate(db);
        }
    }
    
    /**
     * Constructor - takes the context to allow the database to be
     * opened/created
     * 
     * @param ctx the Context within which to work
     */
    public dbScores(Context ctx) 
    {
        this.context = ctx;
        // Building the helper does not open the file; open does that.
        DBHelper = new DatabaseHelper(context);
    }
    
    /**
     * Open the database. If it cannot be opened, try to create a new
     * instance of the database. If it cannot be created, throw an exception to
     * signal the failure
     * 
     * @return this (self reference, allowing this to be chained in an
     *         initialisation call)
     * @throws SQLException if the database could be neither opened or created
     */
    public dbScores open() throws SQLException 
    {
        // On first use this creates the file and runs DatabaseHelper.onCreate to build the table.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close() 
    {
        db.close();
    }
}
