/*
 * Runs on the main thread after AnalysisStatsLoader and copies the values the loader stored on the
 * owning fragment into its summary views. Each unset input shows anf_pip. BMI and BMR show anf_pid
 * when one of their inputs is missing.
 */
package com.braleria.weightwar;

import com.braleria.weightwarsc.R;

final class AnalysisStatsUpdater implements Runnable {

    final AnalysisStatsLoader loader;

    AnalysisStatsUpdater(AnalysisStatsLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        // Update height summary
        if (loader.owner.heightCm == 0) {
            loader.owner.heightSummary.setText(R.string.anf_pip);
        } else {
            // bodyheight_mode true, also the default, shows centimetres with one decimal in the
            // default locale's format; false shows feet and inches.
            if (loader.owner.prefs.getBoolean("bodyheight_mode", true)) {
                loader.owner.heightSummary.setText(
                        String.format("%.1f", loader.owner.heightCm) + " " + loader.owner.heightUnit
                );
            } else {
                // Rounds to whole inches before splitting: 175 cm is 68.9 inches, rounded to 69,
                // shown as 5' 9".
                int totalInches = Math.round(loader.owner.heightCm / 2.54f);
                loader.owner.heightSummary.setText(
                        totalInches / 12 + "' " + (totalInches % 12) + "\""
                );
            }
        }

        // Update weight summary
        if (loader.owner.weightStatus == 0) {
            loader.owner.weightSummary.setText(R.string.anf_pip);
        } else {
            // weightStatus is in hundredths, so 7000 shows as "70.00".
            loader.owner.weightSummary.setText(
                    String.format("%.2f", (float) loader.owner.weightStatus / 100f) + " " +
                            AppUtils.unitLabel(loader.owner.context,
                                    AppUtils.getWeightUnit(loader.owner.context) == 1)
            );
        }

        // Update age summary
        if (loader.owner.ageStatus == 0) {
            loader.owner.ageSummary.setText(R.string.anf_pip);
        } else {
            loader.owner.ageSummary.setText(Integer.toString(loader.owner.ageStatus));
        }

        // Update gender summary
        if (loader.owner.genderStatus == 0) {
            loader.owner.genderSummary.setText(R.string.anf_pip);
        } else if (loader.owner.genderStatus == 1) {
            loader.owner.genderSummary.setText(R.string.anf_gdm);
        } else if (loader.owner.genderStatus == 2) {
            loader.owner.genderSummary.setText(R.string.anf_gdw);
        }

        // Update BMI
        if (loader.owner.heightCm == 0.0f || loader.owner.weightStatus == 0) {
            // Tested on the inputs rather than on bmi, because a zero height leaves the loader's
            // bmi infinite or NaN.
            loader.owner.bmiSummary.setText(R.string.anf_pid);
        } else {
            // Fills the template by plain text replacement: bmi 22.857 with label L gives "22.86 :
            // L".
            loader.owner.bmiSummary.setText(
                    "[BMI] : [BMISTR]"
                            .replace("[BMI]", String.format("%.2f", loader.owner.bmi))
                            .replace("[BMISTR]", loader.owner.bmiLabel)
            );
        }

        // Update BMR
        if (loader.owner.heightCm == 0.0f || loader.owner.weightStatus == 0 ||
                loader.owner.ageStatus == 0 || loader.owner.genderStatus == 0) {
            // BMR needs all four inputs. The loader still computes a bmr when age is 0, so age is
            // checked here as well.
            loader.owner.bmrSummary.setText(R.string.anf_pid);
        } else {
            loader.owner.bmrSummary.setText(
                    "[BMR] [KCALSTR]"
                            .replace("[BMR]", String.format("%.2f", loader.owner.bmr))
                            .replace("[KCALSTR]", loader.owner.kcalUnit)
            );
        }
    }
}
