package com.garvotix.music.core.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import kz.meltetra.music.R;

public class ShopwindowSquareContainer extends LinearLayout {
    public ShopwindowSquareContainer(Context context) {
        super(context);
    }

    public ShopwindowSquareContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopwindowSquareContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    View container;
    View title;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        container = findViewById(R.id.container);
        title = findViewById(pro.userx.R.id.title);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalHeight = MeasureSpec.getSize(heightMeasureSpec);

        // First, measure the title to learn how tall it is _currently_
        title.measure(0, 0);
        int titleHeightThatShouldBeAtLeast = title.getMeasuredHeight();

        // Calculate the height of the container
        int containerHeight = (int) (totalHeight - (titleHeightThatShouldBeAtLeast * 1.5));

        // Measure the container with that height
        container.measure(0, MeasureSpec.makeMeasureSpec(containerHeight, MeasureSpec.EXACTLY));

        // Re-measure the title with sizes we have
        title.measure(
                MeasureSpec.makeMeasureSpec(container.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(title.getMeasuredHeight(), MeasureSpec.EXACTLY));

        // Set the view's measured size
        setMeasuredDimension(container.getMeasuredWidth(),
                totalHeight);
    }
}
