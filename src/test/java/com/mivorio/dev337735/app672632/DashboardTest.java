/*
 * Robolectric tests of the dashboard grid, its action bar option and the interstitial state rules.
 * start comes from Screens and returns an ActivityController for the given class and intent. The
 * nested Interstitial exercises InterstitialHelperBase directly, with readiness and state set by
 * the test, and counts how often showThen's action runs.
 */
package com.mivorio.dev337735.app672632;

import static com.mivorio.dev337735.app672632.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private static int columns(Activity dashboard) {
        RecyclerView grid = dashboard.findViewById(R.id.recycler);
        return ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
    }

    @Test
    public void gridKeepsTheRequestedColumnsInPortraitAndAddsSomeInLandscape() {
        // setQualifiers applies to activities started afterwards, so each start below sees the new
        // size.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-port");
        // At 360dp portrait the requested 2 columns stay, each 180dp wide.
        assertEquals(2, columns(start(MainActivity.class, null).get()));

        // 640dp split closest to the portrait column of 180dp: four columns of 160dp
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
        Activity dashboard = start(MainActivity.class, null).get();
        assertEquals(4, columns(dashboard));

        // Shown again, the grid counts from the requested columns, not from its last count
        RecyclerView grid = dashboard.findViewById(R.id.recycler);
        ViewGroup parent = (ViewGroup) grid.getParent();
        parent.removeView(grid);
        parent.addView(grid, 0);
        assertEquals(4, columns(dashboard));
    }

    @Test
    public void gridDropsItsAdapterWhenTheDashboardIsDestroyed() {
        ActivityController<MainActivity> controller = start(MainActivity.class, null);
        RecyclerView grid = controller.get().findViewById(R.id.recycler);
        assertNotNull(grid.getAdapter());

        // The lifecycle is driven through pause and stop to destroy, and the adapter is then read
        // from the grid reference taken earlier.
        controller.pause().stop().destroy();
        // ScreenAdapter is an inner class that holds its activity, so a null adapter shows the
        // grid no longer reaches the destroyed dashboard.
        assertNull(grid.getAdapter());
    }

    /** A dashboard that asks to hide its action bar. */
    public static final class BarlessDashboard extends MainActivity {
        @Override
        protected boolean shouldHideActionBar() {
            return true;
        }
    }

    @Test
    public void actionBarShowsUnlessTheDashboardHidesIt() {
        // Each start creates a fresh activity, and only the hook's answer differs between the two.
        assertTrue(start(MainActivity.class, null).get().getSupportActionBar().isShowing());
        assertFalse(start(BarlessDashboard.class, null).get().getSupportActionBar().isShowing());
    }

    /** An interstitial whose readiness and state the test sets, counting the runs of its action. */
    private static final class Interstitial extends InterstitialHelperBase {
        boolean ready;
        int state;
        int runs;

        boolean show() {
            return showThen(() -> runs++);
        }

        /**
         * close and fail fire the base's closed and failed callbacks as an ad would.
         */
        void close() {
            onClosed();
        }

        void fail() {
            onFailed();
        }

        @Override protected boolean isReady() { return ready; }
        /**
         * showAd and isLoaded echo ready, so one flag decides every readiness question.
         */
        @Override protected boolean showAd(Activity activity) { return ready; }
        @Override protected boolean isEnabled() { return true; }
        @Override protected boolean isLoaded() { return ready; }
        @Override protected int getState() { return state; }
        @Override protected void loadAd() { }
    }

    @Test
    public void interstitialStatesDecideWhenTheActionRunsAndItRunsOnce() {
        Interstitial ad = new Interstitial();

        // RUN_BEFORE_SHOW and RUN_AFTER_SHOW both run the action within show itself: runs goes
        // from 0 to 1, then to 2.
        ad.ready = true;
        ad.state = AdState.RUN_BEFORE_SHOW;
        assertTrue(ad.show());
        assertEquals(1, ad.runs);

        ad.state = AdState.RUN_AFTER_SHOW;
        assertTrue(ad.show());
        assertEquals(2, ad.runs);

        // RUN_ON_CLOSE ignores a failure and runs on the first close only: runs stays 2 after
        // fail, becomes 3 on close and stays 3 after the second close.
        ad.state = AdState.RUN_ON_CLOSE;
        ad.show();
        ad.fail();
        assertEquals(2, ad.runs);
        ad.close();
        ad.close();
        assertEquals(3, ad.runs);

        // RUN_ON_CLOSE_OR_FAIL waits through show, runs on fail and not again on the close that
        // follows: 3, then 4.
        ad.state = AdState.RUN_ON_CLOSE_OR_FAIL;
        ad.show();
        assertEquals(3, ad.runs);
        ad.fail();
        ad.close();
        assertEquals(4, ad.runs);

        // Not ready: the action runs at once, once, even where both branches of showThen fire
        ad.ready = false;
        ad.state = AdState.RUN_BEFORE_SHOW;
        // The false result is what ActivityLauncher reads to skip showAd.
        assertFalse(ad.show());
        assertEquals(5, ad.runs);
        ad.state = AdState.RUN_ON_CLOSE;
        assertFalse(ad.show());
        assertEquals(6, ad.runs);
    }
}
