/*
 * Robolectric tests that follow a user's path: the launch intent opens MainActivity, its one grid
 * entry opens Gallery206790, and a thumbnail opens Gallery206790_Content at the tapped photo. The
 * helpers start, cell, text, nextStarted, page and idleUntil come from Screens.
 */
package com.mivorio.dev337735.app672632;

import static com.mivorio.dev337735.app672632.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Test
    public void launcherIsTheDashboardListingTheScreens() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest must mark MainActivity as the launcher before it is started with that same
        // intent.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity dashboard = start(MainActivity.class, launch).get();
        assertEquals("Photo Gallery", dashboard.getTitle().toString());
        // One child means the dashboard lists exactly one screen.
        assertEquals(1, ((RecyclerView) dashboard.findViewById(R.id.recycler)).getChildCount());
        assertEquals("Photo Index", text(cell(dashboard, 0), android.R.id.text1));
    }

    @Test
    public void dashboardEntryOpensThePhotoIndex() throws Exception {
        MainActivity dashboard = start(MainActivity.class, null).get();
        cell(dashboard, 0).performClick();
        // The tap goes through ActivityLauncher; with the interstitial not ready, the intent is
        // started at once and nextStarted can read it.
        Intent next = nextStarted(dashboard);
        assertEquals(Gallery206790.class.getName(), next.getComponent().getClassName());

        Gallery206790 index = start(Gallery206790.class, next).get();
        assertEquals("Photo Index", index.getTitle().toString());
        assertEquals(3, ((RecyclerView) index.findViewById(R.id.recycler)).getChildCount());
        // The thumbnail arrives from Glide through the image loader, and its tag is cleared
        ImageView thumbnail = cell(index, 0).findViewById(R.id.thumbnail);
        // Glide delivers on a later looper turn, so the test idles until the drawable is set
        // rather than checking at once.
        idleUntil(() -> thumbnail.getDrawable() != null);
        assertNull(thumbnail.getTag());
    }

    @Test
    public void thumbnailOpensTheViewerAtThatPhoto() {
        Gallery206790 index = start(Gallery206790.class, null).get();
        cell(index, 1).performClick();
        Intent next = nextStarted(index);
        // The tapped position travels as the index_position extra; -1 is the test's default when
        // the extra is missing.
        assertEquals(1, next.getIntExtra("index_position", -1));

        Gallery206790_Content viewer = start(Gallery206790_Content.class, next).get();
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals("Green", text(page(viewer), R.id.photo_title));
    }
}
