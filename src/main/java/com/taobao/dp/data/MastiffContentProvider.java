/*
 * Exposes one SQLite table through Android's ContentProvider interface; each operation ignores the
 * URI's path and targets the first table named by SQLiteConfig. The nested DatabaseHelper creates
 * and versions the database from SQLiteConfig's name, tables, columns and version. onCreate must
 * run before the other methods, because they all read dbHelper. Inserts replace the whole table
 * and then notify the resolver of the new row's URI.
 */
package com.taobao.dp.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public abstract class MastiffContentProvider extends ContentProvider
{
  private DatabaseHelper dbHelper;
  /**
   * Holds the last writable handle; each write method fetches it again from dbHelper instead of
   * relying on an earlier value.
   */
  private SQLiteDatabase sqlDB;

  /**
   * Selection and arguments go straight to SQLite, so a null selection removes every row; the
   * result is the number of rows removed.
   */
  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    this.sqlDB = this.dbHelper.getWritableDatabase();
    int count = this.sqlDB.delete(SQLiteConfig.getTables()[0], selection, selectionArgs);
    return count;
  }

  public String getType(Uri uri)
  {
    return null;
  }

  public Uri insert(Uri uri, ContentValues values)
  {
    this.sqlDB = this.dbHelper.getWritableDatabase();
    // the table holds only the latest row, so clear it first
    int i = this.sqlDB.delete(SQLiteConfig.getTables()[0], null, null);
    System.out.println(i + "  delete");
    long rowId = this.sqlDB.insert(SQLiteConfig.getTables()[0], null, values);
    // SQLiteDatabase.insert returns -1 on failure, so a non-positive id means nothing was stored,
    // while the delete above has still emptied the table.
    if (rowId > 0L)
    {
      // The row id is appended as a final path segment, e.g. id 1 adds "/1" to the request URI.
      Uri rowUri = ContentUris.appendId(uri.buildUpon(), rowId).build();
      getContext().getContentResolver().notifyChange(rowUri, null);
      return rowUri;
    }
    throw new SQLException("Failed to insert row into " + uri);
  }

  public boolean onCreate()
  {
    this.dbHelper = new DatabaseHelper(getContext());
    return this.dbHelper != null;
  }

  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
    SQLiteDatabase db = this.dbHelper.getReadableDatabase();
    builder.setTables(SQLiteConfig.getTables()[0]);
    Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    // Ties the cursor to the request URI so it can be told when data under that URI changes.
    cursor.setNotificationUri(getContext().getContentResolver(), uri);
    System.out.println("reading" + uri.getHost() + cursor.getCount());
    return cursor;
  }

  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    this.sqlDB = this.dbHelper.getWritableDatabase();
    // Returns the number of rows changed; a null selection updates every row.
    return this.sqlDB.update(SQLiteConfig.getTables()[0], values, selection, selectionArgs);
  }

  /**
   * Opens the database under SQLiteConfig's name and version, which decide when onCreate or
   * onUpgrade runs.
   */
  private static class DatabaseHelper extends SQLiteOpenHelper
  {
    DatabaseHelper(Context context)
    {
      super(context, SQLiteConfig.getDatabaseName(), null, SQLiteConfig.getDatabase_version());
    }

    // creates every configured table with all columns typed as text
    public void onCreate(SQLiteDatabase db)
    {
      if (SQLiteConfig.getTables() == null)
        return;
      for (int i = 0; i < SQLiteConfig.getTables().length; i++)
      {
        // For a table T with columns a and b, the loop builds "Create TABLE if not exists T(a
        // text,b text," and the substring drops the final comma before ");" is appended.
        String sql = "Create TABLE if not exists " + SQLiteConfig.getTables()[i] + "(";
        for (int j = 0; j < SQLiteConfig.getColumnNames()[i].length; j++)
          sql = sql + SQLiteConfig.getColumnNames()[i][j] + " text,";
        String createSql = sql.substring(0, sql.length() - 1) + ");";
        db.execSQL(createSql);
      }
    }

    /**
     * Drops every configured table and rebuilds it, so all stored rows are lost on an upgrade.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
      for (String table : SQLiteConfig.getTables())
        db.execSQL("DROP TABLE IF EXISTS " + table);
      onCreate(db);
    }
  }
}
