/*
 * Static helpers that the Robolectric tests use to start screens, drain the main looper, find
 * views, drive long-press context menus, and read back started intents and byte streams. Helpers
 * that change what the UI shows end by idling the main looper, so work posted by the screen has
 * run before a test looks at the result. choose depends on longPress having opened the dialog that
 * it then clicks. The byte readers let tests compare shared content with the packaged gallery
 * assets.
 */
package com.mivorio.dev337735.app672632;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: starting screens, reading what they show, choosing from long-press menus. */
final class Screens {
    /**
     * The private constructor leaves the class as a holder of static helpers only.
     */
    private Screens() {}

    static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        // setup() takes the activity through its creation and resume steps. Idling afterwards lets
        // adapter and layout work posted during those steps finish before a test reads views.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    /**
     * Opens the photo viewer at the given photo index, passed as the "index_position" extra, and
     * returns the resumed activity.
     */
    static Gallery206790_Content viewer(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery206790_Content.class);
        return start(Gallery206790_Content.class, intent.putExtra("index_position", position)).get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most about two seconds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The sleep gives other threads time to post their results. If all 200 rounds pass without
        // the condition holding, the final assertion fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static View cell(Activity screen, int position) {
        // getChildAt counts attached child views, not adapter positions, so the index matches a
        // photo only while the list is unscrolled.
        return ((RecyclerView) screen.findViewById(R.id.recycler)).getChildAt(position);
    }

    static View page(Gallery206790_Content viewer) {
        // Looks up the stored reference for the pager's current item and returns the view of that
        // page.
        return viewer.pagerAdapter.pageReferences.get(viewer.pager.getCurrentItem()).get().getView();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Long-presses the view and returns the titles in the context menu that opens. */
    static List<String> longPress(View view) {
        assertTrue(view.performLongClick());
        // The context menu appears as an AlertDialog whose list adapter holds MenuItem objects.
        // Only the latest dialog is read.
        ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            titles.add(((MenuItem) items.getItem(i)).getTitle().toString());
        }
        return titles;
    }

    /** Long-presses the view and clicks the item of that title in its context menu. */
    static void choose(View view, String title) {
        // If no item has that title, indexOf returns -1 and that value is what gets passed to
        // clickOnItem.
        int item = longPress(view).indexOf(title);
        // longPress has just opened the menu, so the latest dialog here is that same menu.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        idle();
    }

    static Intent nextStarted(Activity screen) {
        // Each call takes one intent off the shadow's queue of started activities. A second call
        // therefore returns the following intent, or null once none remain.
        return shadowOf(screen).getNextStartedActivity();
    }

    static Intent chooserTarget(Activity screen) {
        Intent chooser = nextStarted(screen);
        // Share and set-as actions wrap their real intent in a chooser, which carries it in
        // EXTRA_INTENT.
        assertTrue(Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static byte[] read(InputStream in) throws IOException {
        // try-with-resources closes the given stream even when copying throws.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }

    static byte[] asset(String file) throws IOException {
        // For example, "green.jpg" opens Gallery206790/gallery_0/green.jpg from the app's assets.
        return read(RuntimeEnvironment.getApplication().getAssets().open("Gallery206790/gallery_0/" + file));
    }

    static byte[] read(Uri uri) throws IOException {
        // Opening the uri through the app's content resolver means the provider registered for its
        // authority serves the bytes.
        return read(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri));
    }
}
