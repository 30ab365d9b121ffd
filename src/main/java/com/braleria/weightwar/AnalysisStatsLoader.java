/*
 * Reads height, age and gender from preferences and the current weight from the activity's day
 * records. It computes BMI, a BMI band label and BMR into fields of the owning AnalysisFragment.
 * It then posts an AnalysisStatsUpdater to the main looper, which reads those fields to fill the
 * summaries, so every field must be written before the post.
 */
package com.braleria.weightwar;

import android.os.Handler;
import android.os.Looper;

import com.braleria.weightwarsc.R;

final class AnalysisStatsLoader implements Runnable {

    final AnalysisFragment owner;

    AnalysisStatsLoader(AnalysisFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());

        // Load height
        String heightStr = owner.prefs.getString("bodyheight", "");
        // An empty height stays 0 (unset); text that does not parse falls back to 170 cm.
        if (heightStr.length() == 0) {
            owner.heightCm = 0;
        } else {
            owner.heightCm = AppUtils.parseFloatOrDefault(heightStr, 170f);
        }

        // Load current weight
        owner.weightStatus = 0;
        // Scans the day records from index 0 and keeps the first nonzero weight; the list must not
        // be empty, and if every entry is 0 weightStatus stays 0.
        int idx = 0;
        while (owner.weightStatus == 0) {
            owner.weightStatus = ((ActivityWW) owner.context).getDayRecords().get(idx).weight;
            idx++;
            if (idx >= ((ActivityWW) owner.context).getDayRecords().size()) break;
        }

        // Load age
        String ageStr = owner.prefs.getString("userage", "");
        // ageStatus holds the age. Empty gives 0 (unset) and unparsable gives 20.
        if (ageStr.length() == 0) {
            owner.ageStatus = 0;
        } else {
            owner.ageStatus = AppUtils.parseIntOrDefault(ageStr, 20);
        }

        // Load gender
        String genderStr = owner.prefs.getString("usergender", "");
        // Only "M" and "W" are recognised; anything else, including a missing key, is 0 (unset).
        if (genderStr.equals("M")) {
            owner.genderStatus = 1;
        } else if (genderStr.equals("W")) {
            owner.genderStatus = 2;
        } else {
            owner.genderStatus = 0;
        }

        // Calculate BMI
        owner.bmi = (float) owner.weightStatus /
                (AppUtils.getWeightUnit(owner.context) == 1 ? 100f : 220.4623f) /
                (owner.heightCm / 100f) / (owner.heightCm / 100f);

        // Set BMI status label
        if (owner.bmi < 18.5f) {
            // bmi above divides weightStatus by 100 when getWeightUnit is 1, otherwise by 220.4623
            // (100 times the pounds per kilogram), then twice by height in metres. For example,
            // 7000 at unit 1 and 175 cm gives 70 / 3.0625 ≈ 22.86, the second band (18.5 to below
            // 25). A zero height leaves bmi infinite or NaN.
            owner.bmiLabel = owner.context.getString(R.string.anf_bia);
        } else if (owner.bmi < 25.0f) {
            owner.bmiLabel = owner.context.getString(R.string.anf_bib);
        } else if (owner.bmi < 30.0f) {
            owner.bmiLabel = owner.context.getString(R.string.anf_bic);
        } else {
            owner.bmiLabel = owner.context.getString(R.string.anf_bid);
        }

        // Calculate BMR using Harris-Benedict equation
        if (owner.genderStatus == 1) {
            // Weight is divided the same way as for BMI so the formula gets kilograms. Height is
            // in cm, and age comes from ageStatus.
            owner.bmr = 66.47f +
                    13.75f * (float) owner.weightStatus /
                    (AppUtils.getWeightUnit(owner.context) == 1 ? 100f : 220.4623f) +
                    5.0f * owner.heightCm - 6.76f * (float) owner.ageStatus;
        } else if (owner.genderStatus == 2) {
            // Same form with the "W" coefficients: 7000 at unit 1, 165 cm and age 30 give 655.1 +
            // 669.2 + 305.25 - 140.4 ≈ 1489.15.
            owner.bmr = 655.1f +
                    9.56f * (float) owner.weightStatus /
                    (AppUtils.getWeightUnit(owner.context) == 1 ? 100f : 220.4623f) +
                    1.85f * owner.heightCm - 4.68f * (float) owner.ageStatus;
        } else {
            // Unset gender leaves bmr 0, and the updater shows the placeholder instead.
            owner.bmr = 0;
        }

        // Post update to UI thread
        handler.post(new AnalysisStatsUpdater(this));
    }
}
