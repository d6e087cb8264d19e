/*
 * Main anti-malware screen with four tiles: scan, behavior analysis, update and configuration.
 * Each tile's row layout and image button share one stateless listener. The status labels, the
 * update animation and the broadcast receiver are static, so the listeners and
 * UpdateCompleteReceiver reach them without an activity reference. onResume refreshes the labels,
 * syncs the update animation with the lock status and registers the receiver; onPause unregisters
 * it. A tap on the monitor button goes to MonitorClickListener, which calls setMonitorbutton. That
 * starts MonitorToggleTask on a worker thread, and the task posts ShowProgressTask or
 * ToggleResultTask back to the UI thread.
 */
package com.welvovex.VrmaProLite.Manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvovex.VrmaLib.AntiMalware.AntiMalwareInterface;
import com.welvovex.VrmaProLite.AboutActivity;
import com.welvovex.VrmaProLite.AmPreferences;
import com.welvovex.VrmaProLite.HelpActivity;
import com.welvovex.VrmaProLite.OptionMenuConfig;
import com.welvovex.VrmaProLite.R;
import com.welvovex.VrmaProLite.StartService;
import com.welvovex.VrmaProLite.settings.MonitorSettings;

import java.util.Locale;

/**
 * This class display main anti malware layout, Also has menu button 
 * This class include product info, help, configure
 */
public class MainManager extends Activity {
    
    
    /**
     * Cached summary texts are static so a recreated activity can show the last text in onCreate
     * before refreshStatusLabels writes fresh values; both start empty.
     */
    private static String scanSummary = "";
    private static String updateSummary = "";
    
    /**
     * Assigned in onCreate and null until then, which is why refreshStatusLabels checks each label
     * before writing.
     */
    private static TextView updateSubLabel      = null;
    private static TextView scanSubLabel        = null;
    private static ImageView updateIcon         = null;
    /**
     * Package-visible so UpdateClickListener can start it and UpdateCompleteReceiver can stop it.
     */
    static AnimationDrawable updateAnimation    = null;
    
    /**
     * Held statically so onPause unregisters the same instance that onResume registered; null
     * means nothing is registered.
     */
    private static UpdateCompleteReceiver monitorReceiver = null;
    
    /**
     * Guards the monitor toggle against overlapping taps. MonitorClickListener sets it, and it is
     * cleared by ToggleResultTask's worker, ResetBusyFlagTask, or the exception paths.
     */
    boolean monitorBusy  = false;

    /**
     * Each listener keeps no state and takes its context from the clicked view, so one static
     * instance serves every activity instance.
     */
    private static View.OnClickListener scanClickListener        = new ScanClickListener();
    private static View.OnClickListener behaviorClickListener    = new BehaviorAnalyzeClickListener();
    private static View.OnClickListener updateClickListener      = new UpdateClickListener();
    private static View.OnClickListener configClickListener      = new ConfigClickListener();

    /**
     * show the last scan date and the update info on the sub labels
     * @param context 
     */
    private static void refreshStatusLabels(Context context){
        
        // Builds both summaries from the library's stored scan date and license key and writes
        // them only to labels that already exist.
        AntiMalwareInterface amInterface = new AntiMalwareInterface(context);
        
        if(scanSubLabel != null){
            String lastScanDateStr = amInterface.getLastScanDate();
            // An empty date means no scan has been recorded, so the "not scanned" string is shown
            // instead. The label then reads prefix plus that string, for example the last-scan
            // prefix followed by the date text.
            if(lastScanDateStr.equals("")){
                lastScanDateStr = context.getString(R.string.AM_SCANNED_NOT_A_ONE_TIME);
            }
            scanSummary = context.getString(R.string.AM_SCAN_LAST_SCAN_DATE_DES) + lastScanDateStr;
            scanSubLabel.setText(scanSummary);
        }
        
        if(updateSubLabel != null){
            // The update label shows its description prefix followed directly by the license key,
            // with no separator added here.
            updateSummary = context.getString(R.string.main1_am_update_description) + amInterface.getLicenseKey();
            updateSubLabel.setText(updateSummary);
        }
    }
    
    /** 
     * Process after Create of MainManager class
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; the framework rejects a feature
        // request once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_container);
        
        // Wiring both the row and its icon to the same listener makes a tap anywhere on the tile
        // act the same.
        findViewById(R.id.rlayout1_1).setOnClickListener(scanClickListener);
        findViewById(R.id.imagebutton_am_scan).setOnClickListener(scanClickListener);

        findViewById(R.id.rlayout1_2).setOnClickListener(behaviorClickListener);
        findViewById(R.id.imagebutton_am_app_behavior_analysis).setOnClickListener(behaviorClickListener);
        
        findViewById(R.id.rlayout1_3).setOnClickListener(updateClickListener);        
        updateIcon = findViewById(R.id.imagebutton_am_update);
        updateIcon.setOnClickListener(updateClickListener);
        
        // The background is replaced with the animation resource and read back as an
        // AnimationDrawable, so the cast depends on that drawable being frame-based.
        updateIcon.setBackgroundResource(R.drawable.am_update_animation);
        
        updateAnimation  = (AnimationDrawable)updateIcon.getBackground();
        
        findViewById(R.id.rlayout1_4).setOnClickListener(configClickListener);
        findViewById(R.id.imagebutton_am_setup).setOnClickListener(configClickListener);
        
        updateSubLabel  =findViewById(R.id.textview_am_subupdate);
        // Shows the cached summary at once; onResume and onWindowFocusChanged replace it with
        // current values.
        updateSubLabel.setText(updateSummary); 
        
        scanSubLabel    = findViewById(R.id.textview_am_scan_sub_label);
        scanSubLabel.setText(scanSummary); 
        
        //bold type
        TextView scanTitle          = findViewById(R.id.textview_am_scan);
        TextView behaviorTitle      = findViewById(R.id.textview_am_app_behavior_analysis);
        TextView updateTitle        = findViewById(R.id.textview_am_update);
        TextView configTitle        = findViewById(R.id.textview_am_setup);
        
        // Default locales whose name contains ko_KR or ja_JP, such as "ko_KR", get bold monospace
        // titles; every other locale keeps the layout's typeface.
        Locale locale = Locale.getDefault();
        if (locale.toString().contains("ko_KR") || locale.toString().contains("ja_JP")) {
            scanTitle.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            behaviorTitle.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            updateTitle.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            configTitle.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        }
        
        ImageView monitorButton = findViewById(R.id.AM_MONITOR_BUTTON);
        // The icon reflects AmPreferences.monitorEnabled when the screen is built, and
        // ToggleResultTask changes it after each toggle.
        monitorButton.setImageResource(AmPreferences.monitorEnabled ? R.drawable.enable_btn : R.drawable.disable_btn);
        // The listener keeps this activity so it can read and set monitorBusy and call
        // setMonitorbutton.
        monitorButton.setOnClickListener(new MonitorClickListener(this));
        
        //start service
        startService(new Intent(this, StartService.class));
        
    }

    /*
     * set Option Menu
     * (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        
        // Item ids 0, 1 and 2 are the keys that onOptionsItemSelected switches on, so the two
        // places have to stay in step.
        menu.add(0, 0, 0, getResources().getString(R.string.product_info))
        .setIcon(R.drawable.ic_menu_info_details);
        menu.add(0, 1, 0, getResources().getString(R.string.help))
        .setIcon(R.drawable.ic_menu_help);
        menu.add(0, 2, 0, getResources().getString(R.string.config_setup))
        .setIcon(R.drawable.ic_menu_preferences);
        
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case 0:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, OptionMenuConfig.class));
                break;
            default:
                // Returning false for other ids lets the framework go on with its default
                // handling.
                result = false;
        }
        
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters through the application context used for registration, then clears the field
        // so the next onResume registers a new receiver.
        if(monitorReceiver != null){
            getApplicationContext().unregisterReceiver(monitorReceiver);
            monitorReceiver = null;
        }
    }
    
    /**
     * receive a signal of complete update
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshStatusLabels(this);
        
        // Code 8 starts the update icon animation. Any other code stops it and rewinds to frame 0,
        // so a finished update shows the still first frame.
        AntiMalwareInterface amIf = new AntiMalwareInterface(this.getApplicationContext());
        // 8: an update is in progress
        if(amIf.getLockStatusCode() == 8){
            if(updateAnimation != null){
                updateAnimation.start();
            }
        }else{
            if(updateAnimation != null){
                updateAnimation.stop();
                updateAnimation.selectDrawable(0);
            }
        }
        
        // Registers only while none is registered, on the application context, for the same
        // update-complete action that UpdateCompleteReceiver checks in onReceive.
        if(monitorReceiver == null){
            monitorReceiver = new UpdateCompleteReceiver(this);
            IntentFilter updateFilter = new IntentFilter("com.welvovex.mti.VrmaMopita.update.complete");
            getApplicationContext().registerReceiver(monitorReceiver, updateFilter);
        }
    }
    
    
    /** 
     * Run onWindowFocusChanged() if current focus state is changed
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        // Refreshes the labels each time the window gains focus, including returns that do not
        // pass through onResume, such as a dialog closing.
        if(hasFocus){
            refreshStatusLabels(this);
        }
    }
    
    /**
     * set real time monitoring function on/off in background
     * @param v
     */
    public void setMonitorbutton(View v){
        
        // waitDlg is shown now while waiting. monitorDlg is only prepared here and is shown only if
        // the wait times out.
        final ProgressDialog waitDlg = new ProgressDialog(v.getContext());
        // The clicked view's context serves the dialogs, the settings helper and the library
        // interface alike.
        final ProgressDialog monitorDlg = new ProgressDialog(v.getContext());
        final MonitorSettings realtimeGuard = new MonitorSettings(v.getContext());
        // v is the monitor button the listener was set on, and findViewById on a view returns that
        // view itself when its id matches.
        final ImageView monitorButton = v.findViewById(R.id.AM_MONITOR_BUTTON);
        
        waitDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitDlg.setMessage(v.getContext().getString(R.string.AM_REALTIME_WAIT));
        // Neither dialog can be cancelled by the user, so only the posted tasks dismiss them.
        waitDlg.setCancelable(false);
        waitDlg.show();        
        
        monitorDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        monitorDlg.setMessage(v.getContext().getString(R.string.AM_REALSCAN_UNLOCK_MSG));
        monitorDlg.setCancelable(false);
        
        final AntiMalwareInterface amInterface = new AntiMalwareInterface(v.getContext());
        
        // The lock wait runs on its own thread so the UI thread stays free; results come back
        // through runOnUiThread.
        new Thread(new MonitorToggleTask(this, amInterface, waitDlg, monitorDlg, monitorButton, v, realtimeGuard)).start();
    }
    
    
}
