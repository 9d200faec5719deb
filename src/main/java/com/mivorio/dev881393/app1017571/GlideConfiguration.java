package com.mivorio.dev881393.app1017571;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void a(GlideBuilder builder) {
        // Asks Glide to prefer 32-bit ARGB_8888 bitmaps when decoding images.
        builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    }
}
