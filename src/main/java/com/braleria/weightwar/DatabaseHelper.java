/*
 * Creates and migrates the version-3 SQLite schema for daily weight rows, diet rows and name/value
 * preferences. SQLiteOpenHelper calls onCreate for a new file and onUpgrade when an older version
 * is opened.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseHelper extends SQLiteOpenHelper {
   final WeightDatabase owner;

   public DatabaseHelper(WeightDatabase owner, Context context) {
      super(context, "weight.db", null, 3);
      this.owner = owner;
   }

   /**
    * Builds the same schema under a file name the caller chooses instead of "weight.db".
    */
   public DatabaseHelper(WeightDatabase owner, Context context, String name) {
      super(context, name, null, 3);
      this.owner = owner;
   }

   @Override
   public final void onCreate(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE weightdatum (_id INTEGER PRIMARY KEY AUTOINCREMENT, w_date TEXT NOT NULL, w_weight TEXT NOT NULL, w_exer TEXT NOT NULL, w_drunk TEXT NOT NULL, w_memo TEXT NOT NULL);");
      db.execSQL("CREATE TABLE dietdatum (_id INTEGER PRIMARY KEY AUTOINCREMENT, d_date TEXT NOT NULL, d_breakfast TEXT NOT NULL, d_lunch TEXT NOT NULL, d_dinner TEXT NOT NULL, d_snack TEXT NOT NULL);");
      db.execSQL("CREATE TABLE preference (pref_name TEXT NOT NULL, pref_data TEXT NOT NULL );");
   }

   @Override
   public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Each branch brings one older layout to version 3. A version-1 file gains the whole
      // dietdatum table, snack column included. A version-2 file already has dietdatum and only
      // gains d_snack, with existing rows filled with ''.
      if(oldVersion == 1) {
         db.execSQL("CREATE TABLE dietdatum (_id INTEGER PRIMARY KEY AUTOINCREMENT, d_date TEXT NOT NULL, d_breakfast TEXT NOT NULL, d_lunch TEXT NOT NULL, d_dinner TEXT NOT NULL, d_snack TEXT NOT NULL);");
      } else if(oldVersion == 2) {
         db.execSQL("ALTER TABLE dietdatum ADD COLUMN d_snack TEXT DEFAULT ''");
      }

   }
}
