/*
 * Warning screen shown after the user declines the license. OK reopens LicenseActivity for a
 * result and finishes this screen. The other button sets the rewarning flag, reports
 * RESULT_CANCELED and resets LicenseActivity.resultSent. Both the back key and a returning 35208
 * report 35208 to the caller.
 */
package com.welvovex.VrmaProLite.License;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvovex.VrmaProLite.R;
import com.welvovex.VrmaProLite.settings.ConfigPolicy;

public class LicenseWarningActivity extends Activity implements View.OnClickListener {

    /**
     * Static and replaced with a new ConfigPolicy in each onCreate; onClick depends on it having
     * been set there.
     */
    private static ConfigPolicy licenseManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.w("LicenseWarning", "LicenseWarningActivity onActivityResult() [" + resultCode + "]," + requestCode + ".");
        // Only 35208 is passed up, on the parent when this activity is embedded; other codes leave
        // the result unset, and the screen finishes in every case.
        if (resultCode == 35208) {
            Log.w("LicenseWarning", "SetResult!!!!!!!!!!!");
            if (getParent() == null) {
                setResult(35208);
            } else {
                getParent().setResult(35208);
            }
        }
        finish();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.LICENSEWARNING_OK_BTN) {
            Intent intent = new Intent(this, LicenseActivity.class);
            startActivityForResult(intent, 1);
            finish();
        } else {
            licenseManager.setRewarningLicense();
            if (getParent() == null) {
                setResult(Activity.RESULT_CANCELED);
            } else {
                getParent().setResult(Activity.RESULT_CANCELED);
            }
            // Resetting resultSent stops a later LicenseActivity from always reporting 35208.
            LicenseActivity.resultSent = false;
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.license_warning);
        licenseManager = new ConfigPolicy(this);
        TextView textView = findViewById(R.id.textview_title_id);
        textView.setText(R.string.license_warrning_title);

        Button btn = findViewById(R.id.LICENSEWARNING_OK_BTN);
        btn.setOnClickListener(this);

        btn = findViewById(R.id.LICENSEWARNING_NO_BTN);
        btn.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Unlike LicenseActivity, the back key here reports 35208 without setting resultSent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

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
}
