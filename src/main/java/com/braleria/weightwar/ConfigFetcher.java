/*
 * Fetches a remote ad configuration on a background thread and parses it line by line into ad
 * settings and a possible dialog choice on the shared AdManager. Per-country values collect in
 * locals and reach the manager only after the whole stream is read. The prompt rules weigh stored
 * launch times against sessionStart and the Msg_ch_ flags that PreferenceSaver writes.
 * ConfigResultCallback is posted to the main looper after both success and failure, and it runs
 * checkAutoFull there.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

final class ConfigFetcher extends Thread {
	final AdManager manager;

	ConfigFetcher(AdManager manager) {
		this.manager = manager;
	}

	@Override
    public final void run() {
		Handler uiHandler = new Handler(Looper.getMainLooper());
		BufferedReader sr = null;
		try {
			// The system property ads.config, when set, points the fetch at another address.
			URL url = new URL(System.getProperty("ads.config", "https://config.example/android/ads/weightwar.txt"));
			URLConnection con = url.openConnection();
			// Caching is off, the connect limit is 3000 ms and the read limit is 1000 ms. A
			// timeout throws into the catch, and values still held in locals are dropped.
			con.setUseCaches(false);
			con.setConnectTimeout(3000);
			con.setReadTimeout(1000);
			
			sr = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			String line;
			String banner = "", full = "", autofire = "", railGroup = "", pkgName = "",
					railPosition = ""; 
			int railTimeWaitMin = 0, newestVersionCode = 0;
			String nwCountry = ((TelephonyManager)manager.context.getSystemService(Context.TELEPHONY_SERVICE))
					.getNetworkCountryIso();
			
			// Each line is "key=field=...": for ba/fa/af a value for the network country wins over "def"
			while ((line = sr.readLine()) != null) {
				String[] currentData = AppUtils.splitToArray(line, "\\=", 5); 
				switch (currentData[0]) {
				case "op":
					// Written to the manager at once, unlike ba, fa and af, so a later failure in
					// the stream keeps this value.
					manager.appOptionLine = currentData[1].trim();
				break;
				case "vc":
					newestVersionCode = AppUtils.parseIntOrDefault(currentData[1].trim(), 0);
				break;
				case "ra":
					// The group letter is compared before trimming, so a padded group is skipped,
					// and a wait that does not parse becomes 100000.
					if (currentData[1].equals("a") || currentData[1].equals("b") || currentData[1].equals("c")) {
						railGroup = currentData[1].trim();
						railPosition = currentData[2].trim();
						pkgName = currentData[3].trim();
						railTimeWaitMin = AppUtils.parseIntOrDefault(currentData[4].trim(), 100000);
					}
				break;
				// With country us, ba=def=X then ba=us=Y gives Y. In the reverse order Y is still
				// kept, because def only fills a blank banner.
				case "ba":
					if (currentData[1].trim().equals("def") && AppUtils.isBlank(banner))
						banner = currentData[2].trim();
					else if (currentData[1].trim().equals(nwCountry))
						banner = currentData[2].trim();
				break;
				case "fa":
					if (currentData[1].trim().equals("def") && AppUtils.isBlank(full))
						full = currentData[2].trim();
					else if (currentData[1].trim().equals(nwCountry))
						full = currentData[2].trim();
				break;
				case "af":
					if (currentData[1].trim().equals("def") && AppUtils.isBlank(autofire))
						autofire = currentData[2].trim();
					else if (currentData[1].trim().equals(nwCountry))
						autofire = currentData[2].trim();
				break;
				}
			}
			sr.close();
			
			// Blank results leave the manager's earlier values in place.
			if (!AppUtils.isBlank(banner))
				manager.bannerLine = banner;
			if (!AppUtils.isBlank(full))
				manager.interstitialLine = full;
			if (!AppUtils.isBlank(autofire))
				manager.interstitialRule = autofire;
			
			// A rail prompt needs a recorded first launch, a group a, b or c not yet flagged,
			// position n or r, a package name and a passing wait check.
			if (manager.firstLaunchTime != 0 && railGroup.length() == 1 &&
					(railGroup.equals("a") || railGroup.equals("b") || railGroup.equals("c")) &&
					!manager.prefsManager.getBoolean("Msg_ch_" + railGroup, false) &&
					(railPosition.equals("n") || railPosition.equals("r")) && !pkgName.equals("") &&
					AdManager.minutesPassed(manager.firstLaunchTime, manager.sessionStart, railTimeWaitMin)) {
				
				if (railPosition.equals("n") && !AppUtils.isPackageInstalled(manager.context, pkgName)
						&& AdManager.isKnownPackage(pkgName)) {
					// promptKind selects the dialog: 2 for "n", 3 for "r", 1 for an update.
					// PreferenceSaver stores it as CVAADS_TOSHOWDLG.
					manager.promptKind = 2;
					manager.promptPackage = pkgName;
					manager.promptGroup = railGroup;
				} else if (railPosition.equals("r") && AdManager.minutesPassed(manager.lastReviewTime,
						manager.sessionStart, 300000)) {
					manager.promptKind = 3;
					manager.promptPackage = pkgName;
					manager.promptGroup = railGroup;
				}
			}
			
			// The update prompt applies only when no rail prompt was chosen.
			if (manager.promptKind == 0 && newestVersionCode > AppUtils.getVersionCode(manager.context) &&
					AdManager.minutesPassed(manager.lastLaunchTime, manager.sessionStart, 3000)) {
				manager.promptKind = 1;
			}
		} catch (Exception ignored) {
			// A failed read or parse still closes the reader and its network stream.
			AppUtils.closeQuietly(sr);
		} finally {
			uiHandler.post(new ConfigResultCallback(this));
		}
	}
}
