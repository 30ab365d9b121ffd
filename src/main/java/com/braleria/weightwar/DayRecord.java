/*
 * Holds one day's weight entry and meal notes. Fields default to 1970-01-01, zero values and empty
 * meal strings, and memo starts null. setRecord and setMeals each fill only their own fields, and
 * neither sets hasWeight or hasDiet.
 */
package com.braleria.weightwar;

public final class DayRecord {

    int year = 1970, month = 1, day = 1, weight = 0, exercise = 0, drunk = 0;
    String memo, breakfast = "", lunch = "", dinner = "", snack = "";
    boolean hasWeight = false, hasDiet = false;

    public final void setRecord(int year, int month, int day, int weight, int exercise, int drunk, String memo) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.weight = weight;
        this.exercise = exercise;
        this.drunk = drunk;
        this.memo = memo;
    }
    public final void setMeals(String breakfast, String lunch, String dinner, String snack) {
        this.breakfast = breakfast;
        this.lunch = lunch;
        this.dinner = dinner;
        this.snack = snack;
    }
}
