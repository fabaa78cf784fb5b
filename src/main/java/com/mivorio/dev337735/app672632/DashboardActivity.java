/*
 * Base activity for dashboard screens. On create, a subclass either has the action bar hidden or
 * gets its position looked up among the names from getActivityClasses, then may have a content ad
 * loaded. The options menu adds a share action that opens the share intent, and other items go to
 * AppConfig before the superclass.
 */
package com.mivorio.dev337735.app672632;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    protected abstract boolean shouldHideActionBar();
    protected abstract boolean shouldShowContentAd();

    /**
     * -1 means not yet looked up, or not listed in getActivityClasses.
     */
    int activityIndex = -1;

    private ImageView backgroundImage;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else {
            // A class that is not listed also stores -1, so for such a screen -1 cannot be told
            // apart from a lookup that has not run yet.
            if (activityIndex == -1) {
                // Find the position of this activity among the app's screens
                String className = getClass().getName();
                String[] screenNames = getActivityClasses();
                String screenPrefix = getPackageName() + ".";

                int found = -1;

                for(int i = 0; i < screenNames.length; i++) {
                    // Entries are short names joined to the application package name; for example,
                    // the entry Home in package a.b matches only the class a.b.Home.
                    if(className.equals(screenPrefix + screenNames[i])) {
                        found = i;
                        break;
                    }
                }

                activityIndex = found;
            }
        }

        // The ad goes into the contentAdLayout view of whatever layout the subclass has set, while
        // onScreenCreated runs for every screen, with or without an ad.
        if (shouldShowContentAd()) {
            AdLoader.load(this, findViewById(R.id.contentAdLayout));
        }

        AdLoader.onScreenCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // This runs after the XML menu is inflated, so share is added to whatever
        // dashboard_options_menu holds, and SHOW_AS_ACTION_ALWAYS keeps it out of the overflow.
        MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Clearing both drawables and the field lets the images be collected once the activity is
        // destroyed.
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        // Share is handled here, so AppConfig never sees it; any other item reaches the superclass
        // only when AppConfig returns false.
        if (itemId == R.id.share) {
            startActivity(FeatureCheck.createShareIntent(this));
            return true;
        }

        return AppConfig.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
