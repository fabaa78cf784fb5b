/*
 * Covers setting a photo as wallpaper from the index's long-press menu and from the viewer's
 * options menu. With storage permission granted, the screen copies the photo into a named folder
 * under the public Pictures directory, inserts a MediaStore entry for the copy, and starts an
 * ACTION_ATTACH_DATA chooser for it. The tests check the copy on disk and the last recorded
 * insert. The remaining tests follow the permission path (rationale dialog, request code 2, result
 * callbacks), the user restriction that removes the entry, the success toast after a
 * wallpaper-changed broadcast, and the ACTION_SET_WALLPAPER fallback when nothing handles the
 * chooser.
 */
package com.mivorio.dev337735.app672632;

import static com.mivorio.dev337735.app672632.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Process;
import android.os.UserManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Expected path of a saved copy: public Pictures directory, then the given folder, then the
     * file name.
     */
    private static File copy(String folder, String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder), name);
    }

    /** The screen started the set-as chooser for the MediaStore entry that it inserted for the copy. */
    private void assertSetAsChooser(Activity screen, File copy) {
        Intent attach = chooserTarget(screen);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        List<InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        // Each request adds one insert, so the last statement belongs to the most recent request.
        InsertStatement insert = inserts.get(inserts.size() - 1);
        assertEquals(copy.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        // The data uri must be a row under the external images uri, that is, the base uri followed
        // by "/" and more.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void indexSetsThePhotoThroughTheSetAsChooser() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery206790 index = start(Gallery206790.class, null).get();

        choose(cell(index, 1), "Set as wallpaper");
        // The index saves into the "Phoenix Wallpapers" folder, while the viewer below saves into
        // "Sample Gallery".
        assertSetAsChooser(index, copy("Phoenix Wallpapers", "wallpaper.jpg"));
        assertArrayEquals(asset("green.jpg"), Files.readAllBytes(copy("Phoenix Wallpapers", "wallpaper.jpg").toPath()));

        // A second save into the same folder does not overwrite: wallpaper.jpg already exists, so
        // the copy becomes wallpaper1.jpg.
        choose(cell(index, 1), "Set as wallpaper");
        assertSetAsChooser(index, copy("Phoenix Wallpapers", "wallpaper1.jpg"));
    }

    @Test
    public void viewerSetsThePhotoOfItsPage() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // Viewer position 1 shows the green photo, as the byte comparison below confirms.
        Gallery206790_Content viewer = viewer(1);

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertSetAsChooser(viewer, copy("Sample Gallery", "wallpaper.jpg"));
        assertArrayEquals(asset("green.jpg"), Files.readAllBytes(copy("Sample Gallery", "wallpaper.jpg").toPath()));
    }

    @Test
    public void theRationaleDialogAsksAndOnlyAGrantSetsTheWallpaper() {
        shadowOf(app).denyPermissions(STORAGE);
        // With the permission denied and the rationale flag set, the menu action shows an
        // explanation dialog instead of requesting at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery206790_Content viewer = viewer(0);

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), text(dialog.getWindow().getDecorView(), android.R.id.message));
        // The negative button closes the dialog without a request, so no permission request is
        // recorded.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button requests the storage permission with request code 2.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity. Taking it here empties
        // the queue, so the null check below sees only what the result callbacks start.
        nextStarted(viewer); // the permission request

        viewer.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
        // Neither a denied result nor an empty one, as when a request is interrupted, starts
        // anything.
        viewer.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull(nextStarted(viewer));

        // The shadow grant is set before the granted result arrives, so the permission state and
        // the callback agree when the action resumes.
        shadowOf(app).grantPermissions(STORAGE);
        viewer.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals(Intent.ACTION_ATTACH_DATA, chooserTarget(viewer).getAction());
    }

    @Test
    public void withoutARationaleTheIndexRequestsThePermissionAtOnce() {
        // Denied without the rationale flag, so choosing the entry requests the permission
        // directly with no dialog.
        shadowOf(app).denyPermissions(STORAGE);
        Gallery206790 index = start(Gallery206790.class, null).get();

        choose(cell(index, 0), "Set as wallpaper");
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        nextStarted(index); // the permission request
        // Once the request intent is consumed nothing else remains, so no chooser starts before
        // the grant.
        assertNull(nextStarted(index));

        shadowOf(app).grantPermissions(STORAGE);
        index.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals(Intent.ACTION_ATTACH_DATA, chooserTarget(index).getAction());
    }

    @Test
    public void aBlockedDeviceOffersNoWallpaperEntry() {
        // Setting DISALLOW_SET_WALLPAPER for the current user must remove the entry both from the
        // options menu and from the photo's long-press menu.
        shadowOf((UserManager) app.getSystemService(Context.USER_SERVICE))
                .setUserRestriction(Process.myUserHandle(), UserManager.DISALLOW_SET_WALLPAPER, true);
        Gallery206790_Content viewer = viewer(0);

        // A fresh RoboMenu is filled directly so its items can be inspected. captions still being
        // present shows that the rest of the menu was built.
        Menu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.captions));
        assertEquals(Arrays.asList("Share"), longPress(page(viewer).findViewById(R.id.photo)));
    }

    @Test
    public void onlyARequestedWallpaperChangeIsConfirmed() {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery206790 index = start(Gallery206790.class, null).get();
        Gallery206790_Content viewer = viewer(0);

        // The index long-press and the viewer menu item are checked with the same sequence.
        assertConfirmsOnlyTheRequest(() -> choose(cell(index, 0), "Set as wallpaper"));
        assertConfirmsOnlyTheRequest(() -> shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
    }

    private void assertConfirmsOnlyTheRequest(Runnable request) {
        ShadowToast.reset();
        // A wallpaper-changed broadcast with no request pending must show no toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(0, ShadowToast.shownToastCount());

        request.run();
        // After one request, two broadcasts give exactly one toast, so the confirmation fires once
        // per request.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperPickerStarts() {
        shadowOf(app).grantPermissions(STORAGE);
        // With checkActivities on, starting an intent that no registered activity resolves throws.
        // Only an ACTION_SET_WALLPAPER handler is registered, and both screens are expected to
        // start that intent instead of a chooser.
        shadowOf(app).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "android";
        picker.activityInfo.name = "WallpaperPicker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Gallery206790 index = start(Gallery206790.class, null).get();
        Gallery206790_Content viewer = viewer(0);

        choose(cell(index, 0), "Set as wallpaper");
        assertEquals(Intent.ACTION_SET_WALLPAPER, nextStarted(index).getAction());
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, nextStarted(viewer).getAction());
    }
}
