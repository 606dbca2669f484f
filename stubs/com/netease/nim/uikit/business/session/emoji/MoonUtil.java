// Stand-in for NetEase UIKit's MoonUtil. Emoji are Unicode characters here (see EmojiManager), which
// text views draw themselves, so text is shown as it is and nothing needs replacing while typing.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

public class MoonUtil {
    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(value);
        }
    }

    public static void identifyFaceExpressionAndATags(Context context, View textView, String value, int align) {
        identifyFaceExpression(context, textView, value, align);
    }

    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
    }
}
