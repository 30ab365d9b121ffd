/*
 * Summarises the DayRecord entries from startIndex to endIndex inclusive. The constructor resets
 * the counters, then computeStats fills max, min, average, first and last values and the exercise
 * and drunk counts in one pass. Zero weights count as missing for min, average, first and last.
 * findDateNearGoal uses average as a target and interpolates the date where the weights crossed
 * it. setGoal replaces that target with a goal weight, and updateGoalDiff derives goalDiff from
 * it.
 */
package com.braleria.weightwar;

import java.util.ArrayList;

public final class WeightStats {

    int maxValue, minValue, recordCount, goalDiff, lastValue, firstValue;
    int average, prevValue, prevCount, prevTotal, startIndex, maxIndex, minIndex, exerciseCount, drunkCount;
    ArrayList records;

    private int nonZeroCount, endIndex;
    boolean hasGoal, overGoal;

    /**
     * records must hold DayRecord objects, and both indices must lie inside it, because the loop
     * reads every index from startIndex through endIndex.
     */
    public WeightStats(ArrayList records, int startIndex, int endIndex) {
        this.records = records;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        recordCount = 0;
        nonZeroCount = 0;
        exerciseCount = 0;
        drunkCount = 0;
        goalDiff = 0;
        prevValue = 0;
        prevCount = 0;
        prevTotal = 0;
        hasGoal = false;
        overGoal = false;
        computeStats();
    }

    private void computeStats() {
        int nStartInd = startIndex;

        maxIndex = startIndex;
        minIndex = nStartInd;

        // nMax starts at -1, so the first record sets it even when its weight is zero. nMin stays
        // -1 until a nonzero weight arrives.
        int i, nTemp, nMax = -1, nMin = -1;
        long nSum = 0;

        DayRecord data;
        for (i = startIndex; i <= endIndex; i++) {
            data = ((DayRecord) records.get(i));
            nTemp = data.weight;

            if (nTemp != 0) nonZeroCount++;
            nSum += nTemp;

            if (data.exercise == 1) exerciseCount++;
            if (data.drunk == 1) drunkCount++;

            // Zero weights count toward the maximum but not the minimum. For weights 0, 60, 50,
            // max becomes 60 at index 1 and min 50 at index 2.
            if (nTemp > nMax) {
                nMax = nTemp;
                maxIndex = i;
            }
            if (nMin == -1 && nTemp != 0) {
                nMin = nTemp;
                minIndex = i;
            }
            if (nTemp < nMin && nTemp != 0) {
                nMin = nTemp;
                minIndex = i;
            }

            if (nTemp != 0 && firstValue == 0) firstValue = nTemp;
            if (nTemp != 0) lastValue = nTemp;

            recordCount++;
        }

        if (nMin == -1) nMin = 0;

        // Only nonzero weights are averaged. For 0, 60, 50, the sum 110 divided by 2 gives 55.
        if (nonZeroCount != 0) average = (int) (nSum / nonZeroCount);
        else average = 0;
        maxValue = nMax;
        minValue = nMin;
    }

    public final String findDateNearGoal(int nFormatDate, String caDate) {
        int lowInd = startIndex, fallbackInd = startIndex;
        // xForward is true when the first weight is at or above the average. The scan then looks
        // for the first weight below the average; otherwise it looks for the first weight above
        // it.
        boolean xForward = firstValue >= average;
        // Returns an empty string when endIndex is not inside records.
        if (records.size() > endIndex) {
            int highInd = startIndex;
            while (true) {
                // If no crossing appears by endIndex, highInd falls back to startIndex.
                if (highInd > endIndex) {
                    highInd = fallbackInd;
                    break;
                }
                int weight = ((DayRecord) records.get(highInd)).weight;
                if (weight == average) {
                    lowInd = highInd;
                    break;
                }
                // Zero weights are skipped. lowInd follows the last nonzero weight still on the
                // starting side of the average.
                if (weight != 0) {
                    if (xForward && weight < average || !xForward && weight > average) break;
                    lowInd = highInd;
                }
                highInd++;
            }

            int lowWeight = ((DayRecord) records.get(lowInd)).weight;
            int highWeight = ((DayRecord) records.get(highInd)).weight;
            DayRecord data;
            // Equal weights need no interpolation. Otherwise, with lowInd 2 at 62, highInd 5 at 58
            // and average 60: 3 * -2 / -4 = 1.5, which rounds to 2, so estInd is 4.
            if (lowWeight - highWeight == 0) data = ((DayRecord) records.get(lowInd));
            else {
                // Linear interpolation between the records on either side of the target value
                int estInd = Math.round((float) ((highInd - lowInd) * (average - lowWeight)) / (highWeight - lowWeight)) + lowInd;
                // An estimate outside records falls back to the startIndex record.
                if (estInd >= 0 && estInd < records.size()) data = ((DayRecord) records.get(estInd));
                else data = ((DayRecord) records.get(startIndex));
            }
            return AppUtils.formatDate(data.year, data.month, data.day, nFormatDate, caDate);
        }
        return "";
    }

    public final void setGoal(int weight) {
        // The goal replaces average, max and min alike, so findDateNearGoal and updateGoalDiff
        // work from the goal from then on.
        average = weight;
        maxValue = weight;
        minValue = weight;
        hasGoal = true;
        overGoal = true;
    }

    public final void updateGoalDiff(int diff, boolean over) {
        // A zero target resets goalDiff to zero and clears overGoal. Otherwise goalDiff is the
        // target minus diff.
        if (average != 0) {
            goalDiff = average - diff;
            overGoal = over;
        }
        else {
            goalDiff = 0;
            overGoal = false;
        }
    }
}
