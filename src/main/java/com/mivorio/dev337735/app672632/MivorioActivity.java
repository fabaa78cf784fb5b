/*
 * Subclasses describe a screen through the abstract and overridable hooks, and initActivity turns
 * their answers into theme, layout, title, up button and ad calls. onOptionsItemSelected reads the
 * same isDetailActivity answer, so the up button both appears and acts only on detail screens.
 */
package com.mivorio.dev337735.app672632;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. Subclasses call initActivity() from onCreate and fill in the hooks.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    protected boolean shouldShowAds() {
        return true;
    }

    protected boolean isAdHidden() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected int getOverrideStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    public void refreshAds() {
    }

    /**
     * Applies the override style, sets the layout and title, shows the up button on detail screens
     * and asks for ads unless they are off or hidden.
     */
    protected void initActivity() {
        // The style must go on before setContentLayout inflates views, which read theme attributes
        // when they are inflated; force set to true lets the override replace attributes the theme
        // already sets.
        getTheme().applyStyle(getOverrideStyle(), true);
        setContentLayout();
        setTitle(getActivityTitle());

        // getSupportActionBar is null when the theme has no action bar, hence the check.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isDetailActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (shouldShowAds() && !isAdHidden()) {
            refreshAds();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen and returns to whatever started it; other items, and up on other
        // screens, fall through to AppCompat.
        if (item.getItemId() == android.R.id.home && isDetailActivity()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Decides by a named policy whether ads are hidden: under "none" they are.
     */
    public static class AdPolicy {
        public boolean isHidden(Context context, String policy) {
            // The context is not read; comparing from the literal side means a null policy counts
            // as not hidden.
            return "none".equals(policy);
        }
    }
}
