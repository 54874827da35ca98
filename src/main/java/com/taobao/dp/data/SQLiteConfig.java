/*
 * Holds the fixed database name and version and the table and column names that
 * MastiffContentProvider's helper uses to build its schema.
 */
package com.taobao.dp.data;

import com.taobao.dp.bean.TDMessage;
import com.taobao.dp.util.ObjectRefUtil;

public class SQLiteConfig
{
  public static final String VERSION = "1.0.0";
  private static String databaseName = "trustedDevice.db";
  private static int database_version = 1;
  private static String[][] columnNames;
  private static String[] tables = new String[1];

  /**
   * Runs once at class load: both the single table name and its column list are computed from a
   * fresh TDMessage through ObjectRefUtil.
   */
  static
  {
    tables[0] = ObjectRefUtil.getClassNameNotPackage(new TDMessage());
    columnNames = new String[1][];
    columnNames[0] = ObjectRefUtil.getFieldName(new TDMessage());
  }

  public static String getDatabaseName()
  {
    return databaseName;
  }

  public static int getDatabase_version()
  {
    return database_version;
  }

  /**
   * Getters return the static arrays themselves, so a caller that writes into them changes the
   * schema every later caller sees.
   */
  public static String[][] getColumnNames()
  {
    return columnNames;
  }

  public static String[] getTables()
  {
    return tables;
  }
}
