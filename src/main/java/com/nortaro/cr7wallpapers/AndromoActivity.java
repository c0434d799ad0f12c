package com.nortaro.cr7wallpapers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the subclass's layout, makes its Toolbar the action bar and
 * handles Up.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Loads the class names in an activity's getParentClassNamesArray().
     */
    public static class ActivityHelper {

        // True when a class that the activity names as its parent can be loaded. "material" is
        // the only style the app passes.
        public boolean isReachable(AndromoActivity activity, String style) {
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    Class.forName(className);
                    return true;
                } catch (ClassNotFoundException e) {
                    // try the next name
                }
            }
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();

        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // A detail activity goes back to the screen that opened it.
        if (!isDetailActivity()) {
            try {
                Intent intent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                return false;
            }
        }
        finish();
        return true;
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    // Hook of the ad service, which this app does not rebuild.
    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public String[] getParentClassNamesArray() {
        return new String[0];
    }
}
