/*
 * Robolectric tests of the photo viewer. They cover caption toggling through the options menu and
 * its survival across recreation, the photo view's aspect-keeping measure, and ImageRequest's tag
 * check. The viewer opens at index_position 1, the Green photo.
 */
package com.mivorio.dev337735.app672632;

import static com.mivorio.dev337735.app672632.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static int captionVisibility(Gallery206790_Content viewer) {
        return page(viewer).findViewById(R.id.photo_caption).getVisibility();
    }

    @Test
    public void captionsToggleAndStayHiddenAcrossRecreation() throws Exception {
        Intent intent = new Intent(app, Gallery206790_Content.class).putExtra("index_position", 1);
        ActivityController<Gallery206790_Content> controller = start(Gallery206790_Content.class, intent);
        assertEquals("Green", text(page(controller.get()), R.id.photo_title));
        assertEquals("A plain green photo", text(page(controller.get()), R.id.photo_caption));
        assertEquals(View.VISIBLE, captionVisibility(controller.get()));
        ImageView photo = page(controller.get()).findViewById(R.id.photo);
        // idleUntil turns the main looper until the drawable appears, so the asset load has
        // finished before the menu is used.
        idleUntil(() -> photo.getDrawable() != null);

        // clickMenuItem dispatches the item as if it were picked from the options menu.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, captionVisibility(controller.get()));

        // recreate destroys and rebuilds the activity with its saved state, so the pager position
        // and the caption choice must come back from that state.
        controller.recreate();
        // Idling lets the pager attach its restored pages before they are read.
        idle();
        assertEquals(1, controller.get().pager.getCurrentItem());
        assertEquals(View.GONE, captionVisibility(controller.get()));

        // Pages made later follow the state
        controller.get().pager.setCurrentItem(2, false);
        idle();
        assertEquals(View.GONE, captionVisibility(controller.get()));

        // A second click turns captions back on, so the toggle works both ways.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionVisibility(controller.get()));
    }

    @Test
    public void photoFitsItsBoxKeepingItsAspect() {
        View page = LayoutInflater.from(app).inflate(R.layout.photo_page, null);
        ImageView photo = page.findViewById(R.id.photo);
        // A ShapeDrawable takes set intrinsic sizes, which gives a 2:1 photo without decoding a
        // bitmap.
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        photo.setImageDrawable(drawable);

        // Even with the height spec at exactly 400, the view reports 400 by 200, so it measures
        // itself from the drawable's 2:1 aspect.
        int box = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        photo.measure(box, box);
        assertEquals(400, photo.getMeasuredWidth());
        assertEquals(200, photo.getMeasuredHeight());

        // An unbounded height, as in a vertical scrolling list, leaves the width to set the scale
        photo.measure(box, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(400, photo.getMeasuredWidth());
        assertEquals(200, photo.getMeasuredHeight());
    }

    @Test
    public void aFinishedLoadReachesOnlyAViewStillWaitingForThatPhoto() {
        String path = "Gallery206790/gallery_0/blue.jpg";
        // A 3×3 bitmap is enough, since only identity is checked with assertSame.
        BitmapDrawable photo = new BitmapDrawable(app.getResources(), Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888));
        ImageView view = new ImageView(app);

        // A tag naming a different asset, as on a view reused for another photo, must block the
        // delivery.
        view.setTag("Gallery206790/gallery_0/red.jpg");
        new ImageRequest(view, path).deliver(photo);
        assertNull(view.getDrawable());

        view.setTag(path);
        new ImageRequest(view, path).deliver(photo);
        assertSame(photo, view.getDrawable());
        // A matched delivery clears the tag, so a second delivery for the same path would be
        // dropped.
        assertNull(view.getTag());
    }
}
