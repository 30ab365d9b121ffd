/*
 * Wraps the app's SQLite database for inserts and the start-date preference. open must be called
 * first: it builds a DatabaseHelper and sets the database field that every other method uses.
 * Dates are stored as text from AppUtils.formatDate with type 2 and "-" as separator, the same
 * form WeightUpdateThread matches on.
 */
package com.braleria.weightwar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class WeightDatabase {
   final Context context;
   DatabaseHelper helper;
   SQLiteDatabase database;

   public WeightDatabase(Context ctx) {
      this.context = ctx;
   }

   /**
    * Adds a weight row for the given day, holding zeros for weight, exercise and drunk plus the
    * memo. SQLiteDatabase.insert returns the new row id, or -1 on failure.
    */
   public final long insertWeight(int year, int month, int day, String memo) {
      ContentValues val = new ContentValues();
      val.put("w_date", AppUtils.formatDate(year, month, day, 2, "-"));
      val.put("w_weight", Integer.valueOf(0));
      val.put("w_exer", Integer.valueOf(0));
      val.put("w_drunk", Integer.valueOf(0));
      val.put("w_memo", memo);
      return this.database.insert("weightdatum", (String)null, val);
   }

   /**
    * Adds one diet row with the four meal texts under the formatted date.
    */
   public final long insertDiet(int year, int month, int day, String breakfast, String lunch, String dinner, String snack) {
      ContentValues val = new ContentValues();
      val.put("d_date", AppUtils.formatDate(year, month, day, 2, "-"));
      val.put("d_breakfast", breakfast);
      val.put("d_lunch", lunch);
      val.put("d_dinner", dinner);
      val.put("d_snack", snack);
      return this.database.insert("dietdatum", (String)null, val);
   }

   public final WeightDatabase open(int mode) {
      this.helper = new DatabaseHelper(this, this.context);
      // Mode 0 opens for reading and mode 1 for writing. Any other value leaves database as it
      // was, which is null on a fresh instance.
      switch(mode) {
         case 0:
            this.database = this.helper.getReadableDatabase();
            break;
         case 1:
            this.database = this.helper.getWritableDatabase();
      }

      return this;
   }

   public final String getStartDate() {
      String date1 = null;
      // Reads the preference row named start_date and returns null when it has never been set.
      Cursor cursor = this.database.query(true, "preference", new String[]{"pref_name", "pref_data"}, "pref_name=\"start_date\"", (String[])null, (String)null, (String)null, (String)null, (String)null);
      if(cursor.getCount() != 0) {
         cursor.moveToFirst();
         date1 = cursor.getString(cursor.getColumnIndex("pref_data"));
      }

      cursor.close();
      return date1;
   }

   public final boolean setStartDate(String date) {
      ContentValues values = new ContentValues();
      values.put("pref_data", date);
      // Tries an update first and inserts on a miss. The first call inserts the row and returns
      // false; later calls update it and return true.
      int row = this.database.update("preference", values, "pref_name=\"start_date\"", (String[])null);
      if(row == 0) {
         values.put("pref_name", "start_date");
         this.database.insert("preference", (String)null, values);
      }

      return row > 0;
   }
}
