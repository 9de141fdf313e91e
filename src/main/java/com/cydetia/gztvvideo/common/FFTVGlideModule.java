/*
 * App-wide Glide module; its annotation provides the GlideApp entry point that VideoCardAdapter
 * uses.
 */
package com.cydetia.gztvvideo.common;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class FFTVGlideModule extends AppGlideModule {
}
