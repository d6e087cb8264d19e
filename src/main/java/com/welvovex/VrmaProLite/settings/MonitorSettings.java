/*
 * Keeps anti-malware monitor options in the app's default shared preferences. When the monitor
 * flag changes, it starts the anti-malware service or signals it to stop. Writes go through
 * `saveBoolean`, guarded by this class's own static lock, which is separate from ConfigPolicy's.
 * Reads take no lock.
 */
package com.welvovex.VrmaProLite.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.welvovex.VrmaProLite.AntiMalware.AM_SERVICE_Main;
import com.welvovex.VrmaProLite.AmPreferences;
import com.welvovex.VrmaProLite.AppHelper;

public final class MonitorSettings {
	/**
	 * Shared by every MonitorSettings instance and only changed inside the synchronized `setLock`.
	 */
	private static boolean inUse;
	public Context context;
	public SharedPreferences prefs;
	
	static {
		MonitorSettings.inUse=false;
	}

	public MonitorSettings(Context context) {
		super();
		this.context=context;
		this.prefs=PreferenceManager.getDefaultSharedPreferences(this.context);
	}

	private static synchronized boolean setLock(boolean lock) {
		boolean result = false;
		if(lock) {
			if(!MonitorSettings.inUse) {
				MonitorSettings.inUse = true;
				result = true;
			}
		}
		else {
			MonitorSettings.inUse = false;
			result = true;
		}	
		return result;
	}

	public final boolean isMonitorSetup() {
		// An absent key counts as set up, unlike the other getters here, which default to false.
		return this.prefs.getBoolean("AntiMalware_Monitor_Setup", true);
	}

	/**
	 * `retries` also signals success. Once it reaches zero, the `&&` skips `setLock`, so the loop
	 * leaves it above zero only when the lock was taken. That allows ten attempts, 10 ms apart.
	 */
	public final boolean saveBoolean(String key, boolean value) {
		boolean saved = false;
		int retries = 10;
		// Try to take the write lock up to 10 times, 10 ms apart
		while(true) {
		      if(retries > 0 && !this.setLock(true)) {
		    	  SystemClock.sleep(10);
		    	  --retries;
		      }
		      else {
		        break;
		      }
		}
		if(retries > 0) {
			SharedPreferences.Editor editor = this.prefs.edit();
		    editor.putBoolean(key, value);
		    saved = editor.commit();
		    this.setLock(false);
		}
		return saved;
	}

	/**
	 * The service and AmPreferences.monitorEnabled change only after the value commits. A failed
	 * save leaves both untouched and returns false.
	 */
	public final boolean setMonitorSetup(boolean setup) {
		boolean result = false;
		if(this.saveBoolean("AntiMalware_Monitor_Setup", setup)) {
			AmPreferences.monitorEnabled= setup;
			if(setup) {
				AppHelper.startAntiMalwareService(this.context);
			}
			else {
				// Disabling sends an intent to the same service carrying type 4 and state false
				// rather than stopping it directly.
				Intent stopIntent = new Intent(this.context, AM_SERVICE_Main.class);
				stopIntent.putExtra(AM_SERVICE_Main.typeExtraKey, 4);
				stopIntent.putExtra(AM_SERVICE_Main.stateExtraKey, false);
				this.context.startService(stopIntent);
			}
			result = true;
		}
		return result;
	}

	public final boolean isAutoConnect3G() {
		return this.prefs.getBoolean("Auto_Connect_3G", false);
	}

	public final boolean isAutoConnectWiFi() {
		return this.prefs.getBoolean("Auto_Connect_WiFi", false);
	}

	public final int getLogConfigSaveInterval() {
		// The value is stored as a string, and a non-numeric string makes `parseInt` throw
		// `NumberFormatException`. Values outside 0..2 fall back to 2: "5" and "-1" give 2, while
		// "0" gives 0.
		int interval = Integer.parseInt(this.prefs.getString("LogConfigSaveInterval", "2"));
		if (interval < 0 || interval > 2) {
			return 2;
		}
		return interval;
	}
}
