// Stand-in for the image picker's Glide image loader. The picker here is the system's, which draws its
// own thumbnails, so nothing asks this loader to draw.
package com.netease.nim.uikit.imagePicker;

import java.io.Serializable;

public class GlideLoader implements Serializable {
}
