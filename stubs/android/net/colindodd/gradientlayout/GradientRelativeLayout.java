// Stand-in for GradientRelativeLayout (not served by Maven Central): a RelativeLayout with a
// GradientDrawable background of the colours and orientation that its setters give.
package net.colindodd.gradientlayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GradientRelativeLayout extends RelativeLayout {
    private int startColor;
    private int endColor;
    private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;

    public GradientRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientRelativeLayout setStartColor(int color) {
        startColor = color;
        return update();
    }

    public GradientRelativeLayout setEndColor(int color) {
        endColor = color;
        return update();
    }

    public GradientRelativeLayout setOrientation(GradientDrawable.Orientation orientation) {
        this.orientation = orientation;
        return update();
    }

    private GradientRelativeLayout update() {
        setBackground(new GradientDrawable(orientation, new int[]{startColor, endColor}));
        return this;
    }
}
