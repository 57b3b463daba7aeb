/*
 * Glide's app module. Glide's annotation processor reads it and generates GlideApp (with
 * GlideRequests and GlideRequest) in this package; it adds no options of its own.
 */
package com.zalrovia.publiclib.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class PublicGlideModule extends AppGlideModule {
}
