/*
 * A process-wide loader for images in the app's assets. On a cache hit, load returns the drawable
 * and the caller delivers it itself. On a miss, Glide decodes the asset URL into a Bitmap, which
 * is wrapped, cached and handed to the request.
 */
package com.mivorio.dev337735.app672632;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads the app's asset images: decoded drawables stay in a memory cache, and the rest are decoded
 * by Glide and handed to their ImageRequest when done.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final Context context;
    private final LruCache<String, BitmapDrawable> cache;

    private ImageLoader(Context context) {
        this.context = context;
        // The budget is an eighth of the heap limit in bytes; for example, a 256 MB maxMemory
        // gives 32 MB of bitmaps.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Entries are sized in bytes to match the budget; a 3×3 ARGB_8888 bitmap counts
                // 36.
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds no activity.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset, or null after starting a load that ends in
     * request.
     */
    public BitmapDrawable load(final String assetPath, final ImageRequest request) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached == null) {
            // Each miss starts its own Glide request, even for a path already loading. The
            // callback comes after load has returned null.
            Glide.with(context).load("file:///android_asset/" + assetPath).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    cache.put(assetPath, drawable);
                    request.deliver(drawable);
                }
            });
        }
        return cached;
    }
}
