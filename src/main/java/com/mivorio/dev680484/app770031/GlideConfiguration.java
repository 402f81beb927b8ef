/*
 * Glide module that makes Glide decode images as ARGB_8888, which keeps full colour and alpha at
 * the cost of more memory per bitmap.
 */
package com.mivorio.dev680484.app770031;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
  }

  @Override
  public void registerComponents(Context context, Glide glide) {
    // GlideModule requires it; Glide's own components are enough here.
  }
}
