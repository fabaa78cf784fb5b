/*
 * Answers the dashboard hooks with fixed values: the title comes from app_name and the screen list
 * from the activity_000_classes array, while DashboardActivity decides how each is used.
 */
package com.mivorio.dev337735.app672632;

/**
 * The launcher: the dashboard, with its action bar shown and its content ad slot on.
 */
public class MainActivity extends DashboardActivity {
    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowContentAd() {
        return true;
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityType() {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }
}
