/*
 * Reacts to a requested start-date change according to mode; any mode other than 0, 1 or 3 does
 * nothing. Mode 0 asks whether to add count empty days before the current start (this task's
 * date). Mode 3 asks whether to delete count days from the current start up to the requested one
 * (the owner's date). Mode 1 only shows a toast. Each confirm dialog hands a prepared calendar to
 * DateChangeConfirmListener or DataDeleteListener, whose threads do the database work.
 */
package com.braleria.weightwar;

import android.widget.Toast;

import com.braleria.weightwarsc.R;

import java.util.Calendar;

final class DateChangeTask implements Runnable {
    final DateDiffRunnable owner;
    final int mode;
    final int year;
    final int month;
    final int day;
    final int count;

    DateChangeTask(final DateDiffRunnable owner, final int mode, final int year, final int month, final int day, final int count) {
        this.owner = owner;
        this.mode = mode;
        this.year = year;
        this.month = month;
        this.day = day;
        this.count = count;
    }

    @Override
    public final void run() {
        Calendar calendar0, calendar1;

        if (mode == 0) {
            // Start date에 조정이 필요함
            calendar0 = Calendar.getInstance();
            // The month is 1-based here, hence the -1 for Calendar. calendar0 becomes the day
            // before the current start D, and the shift thread fills count days backwards from it:
            // with count 3 it inserts D-1, D-2 and D-3, and D-3 becomes the new start.
            calendar0.set(year, month - 1, day);
            calendar0.add(Calendar.DAY_OF_MONTH, -1);
            // Ask your action.
            CvaDialog dialog= AppUtils.messageDialog(owner.listener.owner.activity);
            // The message puts count in place of %d and shows the range from the requested date to
            // the day before the current start. Both dates use the settings fragment's date
            // format.
            dialog.setTitleRes(R.string.pre_dst)
                    .setMessage(owner.listener.owner.activity.getString(R.string.pre_dza) + " :\n\n - " + owner.listener.owner.activity.getString(R.string.pre_dzb).replace("%d", Integer.toString(count)) + "\n(" + AppUtils.formatDate(owner.year, owner.month, owner.day, owner.listener.owner.dateFormatIndex, owner.listener.owner.dateFormatKey) + " ~ " + AppUtils.formatDate(calendar0.get(Calendar.YEAR), calendar0.get(Calendar.MONTH) + 1, calendar0.get(Calendar.DAY_OF_MONTH), owner.listener.owner.dateFormatIndex, owner.listener.owner.dateFormatKey) + ")\n\n" + owner.listener.owner.activity.getString(R.string.pre_dzc))
                    .setOkButton(new DateChangeConfirmListener(this, dialog, calendar0))
                    .setCancelButton(null)
                    .show(((ActivityWW) owner.listener.owner.activity).getSupportFragmentManager(), "ChangeDateA");
        } else if (mode == 1) {
            // In mode 1 nothing is stored; the user only sees the message.
            Toast.makeText(owner.listener.owner.activity, owner.listener.owner.activity.getString(R.string.pre_dze), Toast.LENGTH_LONG).show();
        } else if (mode == 3) {
            // 앞 부분의 데이터 삭제가 필요함
            calendar0 = Calendar.getInstance();
            calendar1 = Calendar.getInstance();
            // calendar0 stays on the current start, the first day the delete thread removes.
            // calendar1, the day before the requested start, only ends the range shown in the
            // message.
            calendar0.set(year, month - 1, day);
            calendar1.set(owner.year, owner.month - 1, owner.day);
            calendar1.add(Calendar.DAY_OF_MONTH, -1);
            // Ask your action.
            CvaDialog dialog= AppUtils.messageDialog(owner.listener.owner.activity);
            dialog.setTitleRes(R.string.pre_dst)
                    .setMessage(owner.listener.owner.activity.getString(R.string.pre_dzf) + " :\n\n - " + owner.listener.owner.activity.getString(R.string.pre_dzb).replace("%d", Integer.toString(count)) + "\n(" + AppUtils.formatDate(year, month, day, owner.listener.owner.dateFormatIndex, owner.listener.owner.dateFormatKey) + " ~ " + AppUtils.formatDate(calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH) + 1, calendar1.get(Calendar.DAY_OF_MONTH), owner.listener.owner.dateFormatIndex, owner.listener.owner.dateFormatKey) + ")\n\n" + owner.listener.owner.activity.getString(R.string.pre_dzg))
                    .setOkButton(new DataDeleteListener(this, dialog, calendar0))
                    .setCancelButton(null)
                    .show(((ActivityWW) owner.listener.owner.activity).getSupportFragmentManager(), "ChangeDateB");
        }
    }
}
