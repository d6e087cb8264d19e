/*
 * Shows the license text for the user to accept and, once it is accepted, runs the license check
 * in the background behind a progress dialog. onCreate builds the static ConfigPolicy that
 * LicenseCheckThread and ResultHandler also read, so both depend on this activity having been
 * created first. Agreeing calls showDialog(0), and onCreateDialog starts LicenseCheckThread; the
 * thread posts its code to ResultHandler, which decides what opens next. Declining hands over to
 * LicenseWarningActivity, and result code 35208 is passed up to the caller when the user backs
 * out.
 */
package com.welvovex.VrmaProLite.License;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvovex.VrmaLib.AntiMalware.AntiMalwareInterface;
import com.welvovex.VrmaProLite.AppHelper;
import com.welvovex.VrmaProLite.R;
import com.welvovex.VrmaProLite.settings.ConfigPolicy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class LicenseActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so it outlives this instance; once true, every later onActivityResult reports 35208.
     * LicenseWarningActivity resets it when the user declines.
     */
    public static boolean resultSent = false;
    static ConfigPolicy licenseManager;
    private final int initialValue = 0;
    private ProgressDialog progressDialog;
    /**
     * Set by LicenseCancelListener; together with resultReceived it makes ResultHandler ignore a
     * result that arrives after a cancel, or a second result.
     */
    boolean cancelled = false;
    boolean resultReceived = false;
    /**
     * Created during construction on the main thread, so the no-argument Handler binds to that
     * Looper and results posted from LicenseCheckThread are handled on the UI thread.
     */
    Handler handler = new ResultHandler(this);
    String licenseResult;
    /**
     * Passed unchanged to checkLicense by LicenseCheckThread.
     */
    int installMode = 1;
    /**
     * LicenseCheckThread writes here the action code stored before the check, so that a failed
     * check can restore it.
     */
    boolean updateRequired;

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.w("License", "onActivityResult() [" + resultCode + "]," + requestCode + ".");

        // After resultSent is set, any returning child makes this activity report 35208 whatever
        // its code; before that, only a child's own 35208 is passed on, and it also sets the flag.
        if (resultSent) {
            // When this activity is embedded in a parent activity, the result must be set on the
            // parent to reach the caller.
            if (getParent() == null) {
                setResult(35208);
            } else {
                getParent().setResult(35208);
            }
        } else if (resultCode == 35208) {
            resultSent = true;
            if (getParent() == null) {
                setResult(35208);
            } else {
                getParent().setResult(35208);
            }
        }

        // Finishes for every result, so returning from a child always closes this screen.
        finish();
    }

    public final void onClick(View v) {
        if (v.getId() == R.id.LICENSE_AGREED_BTN) {
            // Marks a check as in progress before it starts, so onResume sees that state and shows
            // the progress dialog again.
            licenseManager.setCheckingLicense();
            // showDialog calls onCreateDialog only the first time an id is shown in this activity,
            // so the check thread starts once per instance; later calls reuse the cached dialog.
            showDialog(0);
            licenseManager.setAntiTheftLocateTrace();
        } else {
            // Any other button counts as disagreeing: agreement is cleared and the warning screen
            // opens.
            licenseManager.setAgreedLicense(false);
            Intent intent = new Intent(this, LicenseWarningActivity.class);
            startActivityForResult(intent, 1);
            finish();
        }
    }

    /**
     * Activity initialize
     */
    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.license);

        TextView textView = findViewById(R.id.textview_title_id);
        textView.setText(R.string.license_agreed);

        // set button click listener
        Button btn = findViewById(R.id.LICENSE_AGREED_BTN);
        btn.setOnClickListener(this);
        btn = findViewById(R.id.LICENSE_DISAGREED_BTN);
        btn.setOnClickListener(this);

        // license policy create
        licenseManager = new ConfigPolicy(this);
        licenseManager.setLicenseFinished(false);

        // license msg file read
        readLicenseFile();
    }

    /**
     * Reads the LICENSE asset line by line and passes the text to AntiMalwareInterface. Lines are
     * appended with no separator, so the lines "ab" and "cd" become "abcd". Returns 0, or -1 when
     * opening or reading throws IOException.
     */
    private int readLicenseFile() {
        int result = initialValue;
        StringBuilder license = new StringBuilder();
        InputStream assets = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            assets = getResources().getAssets()
                    .open("LICENSE");
            inputStreamReader = new InputStreamReader(assets);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                license.append(line);
            }
            final AntiMalwareInterface amInterface = new AntiMalwareInterface(this);
            amInterface.setLicenseText(license.toString());
        } catch (final IOException e) {
            result = -1;
        } finally {
            // Each stream is closed in its own try block, so a failure while closing one does not
            // skip the others.
            if (assets != null) {
                try {
                    assets.close();
                } catch (final IOException e) {
                }
            }
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
            } catch (final IOException e) {
            }
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (final IOException e) {
            }
        }
        return result;
    }

    @Override
    protected final Dialog onCreateDialog(int id) {

        switch (id) {
            case 0: {
                progressDialog = new ProgressDialog(this);

                progressDialog.setMessage(getString(R.string.license_install_msgProgress));
                progressDialog.setCanceledOnTouchOutside(false);
                // Touching outside is disabled, so the back key is what cancels;
                // LicenseCancelListener then flags the cancel and finishes the activity.
                progressDialog.setOnCancelListener(new LicenseCancelListener(this));

                // The check runs off the UI thread and reports back only through handler.
                final LicenseCheckThread licenseCheckThread = new LicenseCheckThread(this);
                licenseCheckThread.start();

                return progressDialog;
            }
            default:
                return null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back also sets resultSent, so any later onActivityResult in this class keeps reporting
        // 35208.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.w("License", "SetResult from backKey by License");
            resultSent = true;
            if (getParent() == null) {
                setResult(35208);
            } else {
                getParent().setResult(35208);
            }
            finish();
            ret = true;
        }
        return ret;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // A license that is both agreed and finished goes straight to the main screen. A check
        // that is still marked in progress is started again: the rewarning flag is set and dialog
        // 0 is shown.
        if (licenseManager.isAgreedLicense() && licenseManager.isLicenseFinished()) {
            AppHelper.openMainManager(this);
        } else if (licenseManager.isCheckingLicense()) {
            licenseManager.setRewarningLicense();
            showDialog(0);
            licenseManager.setAntiTheftLocateTrace();
        }
    }
}
