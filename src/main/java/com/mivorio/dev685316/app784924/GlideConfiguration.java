package com.mivorio.dev685316.app784924;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.d.a;

public class GlideConfiguration implements a {

    @Override
    public final void a(GlideBuilder builder) {

        // PREFER_ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 bitmap takes about 8.3 MB.
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
