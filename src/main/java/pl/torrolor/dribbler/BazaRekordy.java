/*
 * SQLite helper keeping score records in three identical tables, one per difficulty, each with an
 * id primary key and an integer record column. Callers name the table by its English or Polish
 * difficulty word, and each method matches both spellings. Records are inserted, read back as one
 * column of a sorted query, counted, and deleted by id.
 */
package pl.torrolor.dribbler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

class BazaRekordy extends SQLiteOpenHelper
{
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "spinnerExample";
	private static final String TABLE_EASY = "easy";
	private static final String TABLE_MEDIUM = "medium";
	private static final String TABLE_HARD = "hard";
	private static final String CREATE_TABLE_EASY =  "CREATE TABLE " + TABLE_EASY + "(id INTEGER PRIMARY KEY,record INTEGER)";
	private static final String CREATE_TABLE_MEDIUM =  "CREATE TABLE " + TABLE_MEDIUM + "(id INTEGER PRIMARY KEY,record INTEGER)";
	private static final String CREATE_TABLE_HARD =  "CREATE TABLE " + TABLE_HARD+ "(id INTEGER PRIMARY KEY,record INTEGER)";
	private static final String COLUMN_RECORD = "record";
	private static final String COLUMN_ID = "id";
	/**
	 * Kept between calls, so in getValue a table name matching none of the words reuses the
	 * previous query, or null on first use.
	 */
	private String selectQuery;
	
	BazaRekordy(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		
		db.execSQL(CREATE_TABLE_EASY);
		db.execSQL(CREATE_TABLE_MEDIUM);
		db.execSQL(CREATE_TABLE_HARD);
		
		
	}
	
	/**
	 * Dropping and recreating the tables leaves them empty, so stored records are lost on a
	 * version change.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EASY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEDIUM);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_HARD);
		onCreate(db);
	}
	
	/**
	 * rekord goes in as a String; SQLite's INTEGER affinity stores numeric text as an integer. A
	 * table name matching neither spelling inserts nothing but still opens and closes the
	 * database.
	 */
	void insertRecord(String rekord, String table)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(COLUMN_RECORD, rekord);
		if(table.equals("easy") || table.equals("łatwy")) db.insert(TABLE_EASY, null, values);
		if(table.equals("medium") || table.equals("średni")) db.insert(TABLE_MEDIUM, null, values);
		if(table.equals("hard") || table.equals("trudny")) db.insert(TABLE_HARD, null, values);
		db.close();
	}

	/**
	 * column indexes the SELECT * result, with 0 for id and 1 for record. For example
	 * getValue("malejąco", "łatwy", 1) runs "SELECT * FROM easy ORDER BY `record` desc" and
	 * returns the scores highest first; sort values other than the Polish words are appended as
	 * given.
	 */
	List<Integer> getValue(String sort, String table, int column)
	{
		List<Integer> values = new ArrayList<>();

		if(sort.equals("rosnąco")) sort = "asc";
		if(sort.equals("malejąco")) sort = "desc";

		if(table.equals("easy") || table.equals("łatwy"))
			selectQuery = "SELECT * FROM easy ORDER BY `record` " + sort;
		if(table.equals("medium") || table.equals("średni"))
			selectQuery = "SELECT * FROM medium ORDER BY `record` " + sort;
		if(table.equals("hard") || table.equals("trudny"))
			selectQuery = "SELECT * FROM hard ORDER BY `record` " + sort;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst())
		{
			do
			{
				values.add(cursor.getInt(column));
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		return values;
	}
	
	/**
	 * queryNumEntries returns a long that is cast to int here; a table name matching neither
	 * spelling returns 0.
	 */
	int countRow(String table)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		long liczbaWierszy = 0;
		if(table.equals("easy") || table.equals("łatwy")) liczbaWierszy = DatabaseUtils.queryNumEntries(db, TABLE_EASY);
		if(table.equals("medium") || table.equals("średni")) liczbaWierszy = DatabaseUtils.queryNumEntries(db, TABLE_MEDIUM);
		if(table.equals("hard") || table.equals("trudny")) liczbaWierszy = DatabaseUtils.queryNumEntries(db, TABLE_HARD);
		return (int) liczbaWierszy;
	}
	
	/**
	 * Deletes by id and, unlike insertRecord, leaves the database open; a table name matching
	 * neither spelling deletes nothing.
	 */
	void deleteRow(int id, String table)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		
		if(table.equals("easy") || table.equals("łatwy")) db.delete(TABLE_EASY, COLUMN_ID + "=" + id, null);
		if(table.equals("medium") || table.equals("średni")) db.delete(TABLE_MEDIUM, COLUMN_ID + "=" + id, null);
		if(table.equals("hard") || table.equals("trudny")) db.delete(TABLE_HARD, COLUMN_ID + "=" + id, null);
	}
}
