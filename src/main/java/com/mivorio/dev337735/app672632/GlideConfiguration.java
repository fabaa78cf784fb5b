package com.mivorio.dev337735.app672632;

import com.bumptech.glide.f;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Glide hook; sets PREFER_ARGB_8888 on the builder passed to a().
 */
public class GlideConfiguration implements com.bumptech.glide.d.a
{
	@Override
	public final void a(f builder)
	{
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
