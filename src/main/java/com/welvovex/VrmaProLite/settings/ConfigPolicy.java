/*
 * Stores license and admin feature flags as booleans in a private preferences file. Getters read
 * `prefs` directly and return false when a key is absent. Setters go through `saveBoolean`, which
 * takes a static in-use flag with `setLock(true)`, commits synchronously, then releases the flag
 * with `setLock(false)`.
 */
package com.welvovex.VrmaProLite.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

public final class ConfigPolicy {
	private static String prefsName;
	/**
	 * Static, so all ConfigPolicy instances in the process share one write lock, guarded by the
	 * synchronized `setLock`.
	 */
	private static boolean inUse;
	private Context context;
	public SharedPreferences prefs;

	static {
		prefsName="VRMA_ConfigPolicy";
		inUse=false;
	}

	public ConfigPolicy(Context context0) {
		super();
		this.context=context0;
		this.prefs=this.context.getSharedPreferences(ConfigPolicy.prefsName,
				Context.MODE_PRIVATE);
	}

	/**
	 * Makes up to 10 lock attempts 10 ms apart, so a caller can block about 100 ms. If every
	 * attempt fails, nothing is written and false returns because `committed` is still false.
	 * Otherwise the result of `commit()` is returned.
	 */
	private boolean saveBoolean(String s,boolean b) {
		boolean acquired=true;
		int retries=10;
		boolean committed=false;
		// Try to take the write lock up to 10 times, 10 ms apart
		while(true) {
			if(retries<=0) {
				acquired=committed;
				break;
			}
			if(this.setLock(true)) {
				break;
			}
			SystemClock.sleep(10);
			retries-=1;
		}
		if(acquired) {
			SharedPreferences.Editor editor=this.prefs.edit();
			editor.putBoolean(s,b);
			committed=editor.commit();
			this.setLock(false);
		}
		return committed;	
	}

	/**
	 * Acquiring succeeds only when the flag was clear. Releasing clears it without checking who
	 * holds it and always returns true, so only the holder should call it.
	 */
	private static synchronized boolean setLock(boolean lock) {
		boolean result=false;
		if(lock) {
			if (!ConfigPolicy.inUse) {
				ConfigPolicy.inUse=true;
				result=true;
			}
			return result;
		}
		ConfigPolicy.inUse=false;
		result=true;
		return result;
	}

	public final boolean setAntiTheftLocateTrace() {
		return this.saveBoolean("AntiTheft_admin_locate_trace", true);
	}

	public final boolean setLicenseFinished(Boolean finished) {
		return this.saveBoolean("License_Finished",finished.booleanValue());
	}

	/**
	 * Retries on top of `saveBoolean`'s own retries. `i` is tested before it is decremented, so a
	 * persistent failure makes 4 saves (up to 40 lock attempts) before returning false.
	 */
	public final boolean setAgreedLicense(boolean agreed) {
		int i=3;
		boolean retval;
		for ( ; ; ) {
			retval = this.saveBoolean("Agreed_License", agreed);
			if (retval) {
				break;
			}
			if (i-- <= 0) {
				break;
			}
		}
		return retval;
	}

	public final boolean isAntiMalwareUpdatePkg() {
		return this.prefs.getBoolean("AntiMalware_admin_update_pkg", false);
	}

	public final boolean setLicenseActionCode(boolean actionCode) {
		return this.saveBoolean("License_Action_Code", actionCode);
	}

	/**
	 * Stores false under the same key that `isAntiMalwareUpdatePkg` reads.
	 */
	public final boolean setAntiMalwareUpdatePkg() {
		return this.saveBoolean("AntiMalware_admin_update_pkg", false);
	}
	
	public final boolean isAgreedLicense() {
		return this.prefs.getBoolean("Agreed_License", false);
	}

	public final boolean isRewarningLicense() {
		return this.prefs.getBoolean("Rewarning_License", false);
	}

	public final boolean setRewarningLicense() {
		return this.saveBoolean("Rewarning_License", true);
	}

	public final boolean isCheckingLicense() {
		return this.prefs.getBoolean("Checking_License", false);
	}

	public final boolean setCheckingLicense() {
		return this.saveBoolean("Checking_License", true);
	}

	public final boolean isLicenseActionCode() {
		return this.prefs.getBoolean("License_Action_Code", false);
	}

	public final boolean isLicenseFinished() {
		return this.prefs.getBoolean("License_Finished", false);
	}
}
