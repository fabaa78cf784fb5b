/*
 * Checks the share paths of three screens. The index's long-press Share sends a jpeg through the
 * asset content provider. The photo viewer shares a copy through a different provider, from both
 * its long-press menu and its options menu. The dashboard shares plain text. Each test drives the
 * screen through the Screens helpers, unwraps the chooser, and reads the shared uri back through
 * the content resolver so its bytes can be compared with the packaged asset.
 */
package com.mivorio.dev337735.app672632;

import static com.mivorio.dev337735.app672632.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Base uri of the asset provider; the asset's path inside the assets folder is appended to it,
     * as the first test shows.
     */
    private static final String ASSETS = "content://com.mivorio.dev337735.app672632.provider.FileAssetProvider/";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void indexSharesThePhotoThroughTheAssetProvider() throws Exception {
        Gallery206790 index = start(Gallery206790.class, null).get();
        // Cell 1 of the index holds the green photo, as the asserted uri and bytes below confirm.
        choose(cell(index, 1), "Share");

        Intent send = chooserTarget(index);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ASSETS + "Gallery206790/gallery_0/green.jpg", stream.toString());
        assertArrayEquals(asset("green.jpg"), read(stream));
        assertEquals("image/jpeg", context.getContentResolver().getType(stream));
        // The provider also answers a query with display name and size columns, so a receiving app
        // can name the file and know its length.
        try (Cursor row = context.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("green.jpg", row.getString(row.getColumnIndex("_display_name")));
            assertEquals(asset("green.jpg").length, row.getLong(row.getColumnIndex("_size")));
        }
    }

    @Test
    public void assetProviderRefusesAMissingAsset() throws Exception {
        // none.jpg is not among the packaged assets, so opening it must throw.
        Uri missing = Uri.parse(ASSETS + "Gallery206790/gallery_0/none.jpg");
        try {
            read(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The message is the unable_to_open_file string formatted with the uri, so the whole
            // text is compared.
            assertEquals(context.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }

    @Test
    public void viewerSharesACopyOfThePhotoFromItsMenus() throws Exception {
        // Position 2 is the viewer page that shows the blue photo.
        Gallery206790_Content viewer = viewer(2);
        choose(page(viewer).findViewById(R.id.photo), "Share");

        Intent send = chooserTarget(viewer);
        assertEquals("image/*", send.getType());
        // The read grant lets the receiving app open this uri without holding a permission of its
        // own.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is not the asset provider's: the viewer shares a copy served by another
        // provider, whose bytes still match the asset.
        assertEquals("com.mivorio.dev337735.app672632.provider", stream.getAuthority());
        assertArrayEquals(asset("blue.jpg"), read(stream));

        // The options menu's Share action shares the same photo
        org.robolectric.Shadows.shadowOf(viewer).clickMenuItem(R.id.share);
        // chooserTarget consumes the next started intent, which is this second chooser because the
        // first was already taken above.
        assertArrayEquals(asset("blue.jpg"), read((Uri) chooserTarget(viewer).getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void dashboardSharesTheAppsNameAndStoreLink() {
        MainActivity dashboard = start(MainActivity.class, null).get();
        org.robolectric.Shadows.shadowOf(dashboard).clickMenuItem(R.id.share);

        Intent send = chooserTarget(dashboard);
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Substring checks require the app's name and the store link for this package, while
        // leaving the rest of the wording free.
        assertTrue(text.contains("Photo Gallery"));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.mivorio.dev337735.app672632"));
    }
}
