// Stand-in for the SmallBangView library (not served by Maven Central): a FrameLayout whose
// likeAnimation() plays a short burst (a quick grow and shrink) on the view.
package xyz.hanks.library.bang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SmallBangView extends FrameLayout {
    public SmallBangView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void likeAnimation() {
        animate().scaleX(1.3f).scaleY(1.3f).setDuration(120)
                .withEndAction(() -> animate().scaleX(1f).scaleY(1f).setDuration(120));
    }
}
