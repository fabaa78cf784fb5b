/*
 * Glide module whose applyOptions asks Glide to prefer 32-bit bitmaps with 8 bits per channel
 * including alpha when decoding; registerComponents leaves Glide's components unchanged.
 */
package com.mivorio.dev337735.app672632;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Glide hook; sets PREFER_ARGB_8888 on the builder passed to applyOptions().
 */
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule
{
	@Override
	public final void applyOptions(Context context, GlideBuilder builder)
	{
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public final void registerComponents(Context context, Glide glide)
	{
	}
}
