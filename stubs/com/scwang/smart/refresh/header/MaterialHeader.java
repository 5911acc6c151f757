// Stand-in for SmartRefreshLayout's Material header: its served builds need the old support library. A plain spinner.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Shows a fixed-size spinner, and only the first colour passed to setColorSchemeColors tints it,
 * whereas SmartRefreshLayout's MaterialHeader cycles through every colour given.
 */
public class MaterialHeader extends SimpleComponent implements RefreshHeader {
    private final ProgressBar progress;

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        progress = new ProgressBar(context);
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        addView(progress, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        progress.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        return this;
    }
}
