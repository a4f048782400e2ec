// Stand-in for lzyzsd's DonutProgress, which no reachable registry serves: a plain ProgressBar.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class DonutProgress extends ProgressBar {

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
