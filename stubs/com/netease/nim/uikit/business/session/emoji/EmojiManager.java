// Stand-in for NetEase UIKit's EmojiManager. The emoji here are the Unicode emoticons (U+1F600..U+1F64F):
// the text put into a message is the character itself, and its drawable draws that character.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class EmojiManager {
    private static final int FIRST = 0x1F600;
    private static final int COUNT = 0x50;

    public static int getDisplayCount() {
        return COUNT;
    }

    public static String getDisplayText(int index) {
        return index >= 0 && index < COUNT ? new String(Character.toChars(FIRST + index)) : null;
    }

    public static Drawable getDisplayDrawable(Context context, int index) {
        String text = getDisplayText(index);
        return text == null ? null : new EmojiDrawable(text, 28 * context.getResources().getDisplayMetrics().density);
    }

    private static class EmojiDrawable extends Drawable {
        private final String text;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        EmojiDrawable(String text, float size) {
            this.text = text;
            paint.setTextSize(size);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float baseline = b.exactCenterY() - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, b.exactCenterX(), baseline, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return (int) (paint.getTextSize() * 1.2f);
        }

        @Override
        public int getIntrinsicHeight() {
            return getIntrinsicWidth();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
