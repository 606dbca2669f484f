// Stand-in for SVGAPlayer (animation renderer): texts and images put into an animation (kept, not drawn).
package com.opensource.svgaplayer;

import android.text.TextPaint;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {
    private final Map<String, Object> values = new HashMap<>();

    public void setDynamicText(String text, TextPaint paint, String forKey) {
        values.put(forKey, text);
    }

    public void setDynamicImage(String url, String forKey) {
        values.put(forKey, url);
    }

    public void setClickArea(String forKey) {
    }
}
