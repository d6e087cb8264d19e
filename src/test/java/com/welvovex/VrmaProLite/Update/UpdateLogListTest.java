/*
 * Robolectric tests of UpdateLogList. Rows are listed with type label, date and message, and a
 * spinner filters them by type. Tapping a row or the clear-all item deletes after a confirmation.
 * Resuming drops rows older than the retention chosen in OptionMenuConfig. Rows come from
 * UpdateLogger, or from a direct insert through UpdateDbHelper when an old row is needed. Each
 * test opens the log through the settings entry's intent.
 */
package com.welvovex.VrmaProLite.Update;

import static com.welvovex.VrmaProLite.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvovex.VrmaProLite.AmPreferences;
import com.welvovex.VrmaProLite.OptionMenuConfig;
import com.welvovex.VrmaProLite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateLogListTest {

    @Before
    public void deletingAllowed() {
        // AmPreferences.finished is static and turns off deleting, so it is cleared before each
        // test in case another left it set.
        AmPreferences.finished = false;
    }

    private static void writeLogs() {
        // Writes four rows in order. The first is an engine row whose text comes from
        // resolveMessage(0). Then come system (9), product (1) and anti-malware (7) rows with
        // their given texts.
        UpdateLogger engine = new UpdateLogger(context());
        engine.resolveMessage(0);
        engine.writeLog(0, null);
        new UpdateLogger(context()).writeLog(9, "system row");
        new UpdateLogger(context()).writeLog(1, "product row");
        new UpdateLogger(context()).writeLog(7, "anti-malware row");
    }

    /** The update log as OptionMenuConfig's entry opens it. */
    private static ActivityController<UpdateLogList> openLog() {
        PreferenceActivity settings = Robolectric.buildActivity(OptionMenuConfig.class).setup().get();
        Intent intent = settings.findPreference("update_log").getIntent();
        return Robolectric.buildActivity(UpdateLogList.class, intent).setup();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Renders every row through the adapter and collects the message texts in list order.
     */
    private static String[] messages(UpdateLogList log) {
        ListAdapter adapter = log.getListAdapter();
        String[] messages = new String[adapter.getCount()];
        for (int i = 0; i < messages.length; i++) {
            messages[i] = text(adapter.getView(i, null, log.getListView()), R.id.MU_update_messages);
        }
        return messages;
    }

    /**
     * Calls the spinner's listener directly with the position, as a real selection would.
     */
    private static void filter(UpdateLogList log, int position) {
        Spinner spinner = log.findViewById(R.id.syslog_type_spinner);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logShowsRowsNewestFirstAndFiltersByType() {
        writeLogs();
        UpdateLogList log = openLog().get();
        // The spinner offers three choices: position 0 shows all rows, and positions 1 and 2
        // filter as checked below.
        assertEquals(3, ((Spinner) log.findViewById(R.id.syslog_type_spinner)).getAdapter().getCount());

        View newest = log.getListAdapter().getView(0, null, log.getListView());
        assertEquals(context().getString(R.string.antimalware_title), text(newest, R.id.MU_update_type));
        // Only the date's length of 19 characters is checked, since the time of writing varies.
        assertEquals(19, text(newest, R.id.MU_update_date).length());
        assertEquals("anti-malware row", text(newest, R.id.MU_update_messages));
        View oldest = log.getListAdapter().getView(3, null, log.getListView());
        assertEquals(context().getString(R.string.MU_LOG_TYPE_ENGINE), text(oldest, R.id.MU_update_type));
        assertEquals(context().getString(R.string.MU_MSG_INFO_SUCCESS_UPDATE), text(oldest, R.id.MU_update_messages));

        // Position 1 keeps only the engine row, and position 2 the anti-malware and system rows,
        // so the product row shows only under position 0.
        filter(log, 1);
        assertEquals(context().getString(R.string.MU_MSG_INFO_SUCCESS_UPDATE), String.join("|", messages(log)));
        filter(log, 2);
        assertEquals("anti-malware row|system row", String.join("|", messages(log)));
        filter(log, 0);
        assertEquals(4, messages(log).length);
    }

    @Test
    public void tappedRowIsDeletedAndClearAllLeavesOneSystemRow() {
        writeLogs();
        UpdateLogList log = openLog().get();
        ListAdapter adapter = log.getListAdapter();
        // Taps the newest row, the anti-malware one, and confirms, which leaves the product row on
        // top and three rows in all.
        log.getListView().performItemClick(adapter.getView(0, null, log.getListView()), 0, adapter.getItemId(0));
        confirm();
        assertEquals("product row", messages(log)[0]);
        assertEquals(3, messages(log).length);

        // Item 1 clears everything, after which a single system row records the deletion.
        log.onOptionsItemSelected(new RoboMenuItem(1));
        confirm();
        View row = log.getListAdapter().getView(0, null, log.getListView());
        assertEquals(1, log.getListAdapter().getCount());
        assertEquals(context().getString(R.string.MU_LOG_TYPE_SYSTEM), text(row, R.id.MU_update_type));
        assertEquals(context().getString(R.string.vrm_schedule_log_msg_deleteSYS), text(row, R.id.MU_update_messages));
    }

    @Test
    public void resumePurgesRowsOlderThanTheChosenRetention() {
        new UpdateLogger(context()).writeLog(9, "today");
        SQLiteDatabase database = new UpdateDbHelper(context()).getWritableDatabase();
        ContentValues old = new ContentValues();
        old.put("logtype", 9);
        old.put("messages", "two days old");
        // 2 * 24 * 3600 * 1000 = 172,800,000 ms, so the row is two days old.
        old.put("update_date", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        // Inserted straight into the table so the row can carry an old timestamp.
        database.insert(UpdateLogger.DATABASE_TABLE, null, old);
        database.close();

        ActivityController<UpdateLogList> controller = openLog();
        // Under the default retention both rows survive, the inserted old row listed first.
        assertEquals("two days old|today", String.join("|", messages(controller.get())));

        PreferenceActivity settings = Robolectric.buildActivity(OptionMenuConfig.class).setup().get();
        ((ListPreference) settings.findPreference("LogConfigSaveInterval")).setValue("0");
        controller.pause().resume();
        assertEquals("today", String.join("|", messages(controller.get())));
    }
}
