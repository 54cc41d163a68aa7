// Stand-in for FadingTextView, which is not served here: a plain TextView that does not fade.
package com.tomer.fadingtextview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Plain TextView, without the library's fading.
 */
public class FadingTextView extends AppCompatTextView {

    public FadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
