/*
 * Keeps one alarm scheduled for whichever of five daily reminder times in the default
 * SharedPreferences comes next, and handles it when it fires. scheduleAlarms stores the chosen
 * reminder's index under "ww_alarm_kind"; onReceive reads that index back and runs AlarmCheckTask
 * on a thread it waits for, and showNotification turns an index into a notification. A boot
 * broadcast only schedules the alarm again.
 */
package com.braleria.weightwar;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.braleria.weightwarsc.R;

import java.util.Calendar;

public class WeightAlarm extends BroadcastReceiver {
	
	/**
	 * Parallel arrays; the index i is the kind stored in ww_alarm_kind and checked in
	 * showNotification.
	 */
	private static final String[] alarmKeys = {"alarmtime_weight", "alarmtime_breakfast", 
		"alarmtime_lunch", "alarmtime_dinner", "alarmtime_snack"};
	private static final String[] alarmDefaults = {"21:00", "off", "off", "off", "off"};
	/**
	 * Set in onReceive; showNotification reads it from the instance, so onReceive must run first.
	 */
	Context context;
	private Thread thread;

    @SuppressLint("NewApi")
	public static void scheduleAlarms(Context context) {
		Calendar cal = Calendar.getInstance();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String atime;
		String[] splitTime;
		// minutes since midnight for each alarm, -1 when it is off
		int[] tarray = new int[5];
		// Fallback hour for unparseable text: 100 * 60 = 6000 fails the check below, so that alarm
		// counts as off. Example: "21:00" gives 1260, "xx:30" gives 6030 and then -1.
		int today = 100;
		
		for (int i = 0; i < 5; i++) {
			atime = sp.getString(alarmKeys[i], alarmDefaults[i]);
			// splitTime[1] is read below, so this relies on the result having two entries.
			splitTime = AppUtils.splitToArray(atime, ":", 2);
			if (splitTime[0].equals("off")) {
				tarray[i] = -1;
			} else {
				tarray[i] = AppUtils.parseIntOrDefault(splitTime[0], today) * 60;
				tarray[i] += AppUtils.parseIntOrDefault(splitTime[1], 0);
				if (tarray[i] >= (today * 60)) {
					tarray[i] = -1;
				}
			}
		}
		int now = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
		
		// pick the alarm that comes next
		int m = 24 * 60 + 1;
		int mindex = -1;
		for (int i = 0; i < 5; i++) {
			if (tarray[i] != -1) {
				int temp = tarray[i] - now;
				// A time at or before now moves to tomorrow. Example: at 21:30 (1290), 21:00 gives
				// -30 + 1440 = 1410 and 08:00 gives 630, so breakfast wins.
				if (temp <= 0) {
					temp += 24 * 60;
				}
				if (temp < m) {
					m = temp;
					mindex = i;
				}
			}
		}
		
		try {
			sp = PreferenceManager.getDefaultSharedPreferences(context);
			Intent intent = new Intent(context, WeightAlarm.class);
			// The same intent and request code on every call make the new alarm replace the old
			// one and let cancel find it.
			PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
			AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			// Zeroing the seconds makes the alarm fire on the minute: at 21:30:40 with m = 630 it
			// fires at 08:00:00.
			cal.set(Calendar.SECOND, 0);
			long atime2 = cal.getTimeInMillis() + ((long)m * 60 * 1000); 
			if (mindex == -1){
				// No reminder is on, so the stored kind is dropped and any pending alarm is
				// cancelled.
				sp.edit().remove("ww_alarm_kind").apply();
				am.cancel(sender);
			} else {
				sp.edit().putInt("ww_alarm_kind", mindex).apply();
				// From API 19, set may deliver late, while setExact keeps the time.
				if (android.os.Build.VERSION.SDK_INT >= 19) {
					am.setExact(AlarmManager.RTC_WAKEUP, atime2, sender);
		        } else {
		        	am.set(AlarmManager.RTC_WAKEUP, atime2, sender);
		        }
			} 
		} catch (Exception e) { }
	}

	static void showNotification(WeightAlarm alarm, int kind) {
		String ticker = alarm.context.getResources().getString(R.string.app_name);
		String title = alarm.context.getResources().getString(R.string.app_name);
		NotificationManager nm = (NotificationManager)alarm.context.getSystemService(Context.NOTIFICATION_SERVICE);
		boolean show;
		String message;
		int startFragment;
		
		// Kind 0 opens start fragment 1 and kinds 1 to 4 open fragment 2; any other value,
		// including -1, shows nothing.
		if (kind == 0) {
			message = alarm.context.getResources().getString(R.string.pra_ptw);
			show = true;
			startFragment = 1;
		} else if (kind == 1) {
			message = alarm.context.getResources().getString(R.string.pra_ptb);
			show = true;
			startFragment = 2;
		} else if (kind == 2) {
			message = alarm.context.getResources().getString(R.string.pra_ptl);
			show = true;
			startFragment = 2;
		} else if (kind == 3) {
			message = alarm.context.getResources().getString(R.string.pra_ptd);
			show = true;
			startFragment = 2;
		} else if (kind == 4) {
			message = alarm.context.getResources().getString(R.string.pra_pts);
			show = true;
			startFragment = 2;
		} else {
			show = false;
			message = "";
			startFragment = 1;
		}
		
		if (show) {
			Intent intent = new Intent(alarm.context, ActivityWW.class);
			// These flags bring a running ActivityWW to the top instead of stacking a new one, and
			// FLAG_UPDATE_CURRENT puts the new extra into an existing PendingIntent.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("com.braleria.weightwar.startfragment", startFragment);
			PendingIntent contentIntent = PendingIntent.getActivity(alarm.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			NotificationCompat.Builder builder = new NotificationCompat.Builder(alarm.context);
			builder.setContentTitle(title);
			builder.setContentText(message);
			builder.setTicker(ticker);
			builder.setSmallIcon(R.drawable.ic_noti);
			builder.setLargeIcon(BitmapFactory.decodeResource(alarm.context.getResources(), R.drawable.icon));
			builder.setContentIntent(contentIntent);
			builder.setAutoCancel(true);
			builder.setOngoing(PreferenceManager.getDefaultSharedPreferences(alarm.context).getBoolean("ongoingnoti", false));
			builder.setVibrate(new long[] {100L, 1000L, 150L, 200L, 100L, 200L});
			// The fixed id 1 makes each reminder replace the one before.
			nm.notify(1, builder.getNotification());
		}
	}

    @Override
    public void onReceive(Context context, Intent intent) {	
		this.context = context;
		
		// Alarms set with AlarmManager do not survive a reboot, so they are scheduled again here.
		if (intent.getAction() != null && 
				intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			scheduleAlarms(this.context);
		} else {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
			int alarmKind = sp.getInt("ww_alarm_kind", -1);
			
			if (this.thread != null && this.thread.isAlive()) this.thread.interrupt();
			
			thread = new Thread(new AlarmCheckTask(this, alarmKind, sp));
			thread.start();
			
			// Joining keeps onReceive from returning until the task ends.
			try { thread.join(); } catch (InterruptedException e) { }
			
		}
    }  
    
}
