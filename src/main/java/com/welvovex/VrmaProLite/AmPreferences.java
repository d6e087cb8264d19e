package com.welvovex.VrmaProLite;

/**
 * Process-wide state shared by the screens and services.
 */
public final class AmPreferences {
    /**
     * Whether the real-time monitor is set up; it starts as MonitorSettings' default and is set by
     * StartService and MonitorSettings.setMonitorSetup.
     */
    public static boolean monitorEnabled = true;
    /**
     * While set, the update log offers no deleting.
     */
    public static boolean finished = false;
}
