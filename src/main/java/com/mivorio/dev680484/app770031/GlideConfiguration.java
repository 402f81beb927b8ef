package com.mivorio.dev680484.app770031;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
  /**
   * PREFER_ARGB_8888 decodes bitmaps with alpha at four bytes per pixel.
   */
  @Override
  public void a(f_2 builder) {
    builder.g = DecodeFormat.PREFER_ARGB_8888;
  }
}
