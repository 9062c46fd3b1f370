/*
 * Keeps short text memos in a local SQLite table whose rows hold an autoincrement _id, the message
 * and the time it was added. The framework calls onCreate when the database file is first made and
 * onUpgrade when the version number rises. Callers must call open() before add, selectAll, select
 * or delete, because all four use the handle that open() stores, and it is null until then. Rows
 * come back as Memo objects built from the columns in queryColumns order.
 */
package com.welnevel.sqlitetestapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper{

    private static final String DB_NAME = "db_memo";
    private static final int DB_VERSION = 1;
    private final String TABLE_NAME = "memo";
    private final String COL_MESSAGE = "message";
    private final String COL_DATE = "date_added";
    private final String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_MESSAGE + " TEXT, "
            + COL_DATE + " DATE);";
    private final String SQL_DELETE_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    private SQLiteDatabase mDb;
    /**
     * Column order here fixes the cursor indexes used below: 0 is the id, 1 the message, 2 the
     * date.
     */
    private String[] queryColumns;

    public DatabaseHelper(Context context){
        super(context,DB_NAME,null,DB_VERSION);
        mDb = null;
        queryColumns = new String[]{ BaseColumns._ID,COL_MESSAGE, COL_DATE};
    }

    public DatabaseHelper(Context context,String name,int version){
        super(context,name,null,version);
        mDb = null;
        queryColumns = new String[]{BaseColumns._ID,COL_MESSAGE, COL_DATE};
    }

    public void add(String msg){
        ContentValues cv = new ContentValues();
        cv.put(COL_MESSAGE,msg);
        // The timestamp is stored as text in this fixed pattern, and Locale.US keeps its digits
        // and separators independent of the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        cv.put(COL_DATE,dateFormat.format(new Date()));
        mDb.insert(TABLE_NAME,null,cv);
    }

    public ArrayList<Memo> selectAll(){
        Cursor cursor = mDb.query(TABLE_NAME,queryColumns,null,null,null,null,null);
        ArrayList<Memo> memos = null;
        // An empty table leaves the result null rather than an empty list.
        if (cursor.moveToFirst()){
            memos = new ArrayList<>();
            do{
                Memo memo = new Memo(cursor.getInt(0),cursor.getString(1),cursor.getString(2));
                memos.add(memo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return memos;
    }

    public Memo select(int row){
        // LIMIT "offset,count": fetch the single row at the given offset
        Cursor cursor = mDb.query(TABLE_NAME,queryColumns,null,null,null,
                null,null,row + "," + 1);
        // With no ORDER BY, the offset counts rows in the order the query returns them. For
        // example, row 3 gives "3,1", the fourth row, and an offset past the last row leaves memo
        // null.
        Memo memo = null;
        if (cursor.moveToFirst()){
            memo = new Memo(cursor.getInt(0),cursor.getString(1),cursor.getString(2));
        }
        cursor.close();
        return memo;
    }

    public void delete(int id){
        String whereClause = BaseColumns._ID + " = ?";
        mDb.delete(TABLE_NAME, whereClause, new String[]{String.valueOf(id)});
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change throws away all stored memos instead of carrying them over.
        db.execSQL(SQL_DELETE_TABLE);
        onCreate(db);
    }

    public void open(){
        this.mDb = this.getWritableDatabase();
    }

    @Override
    public void close(){
        // Closes only the handle stored by open().
        this.mDb.close();
    }
}
