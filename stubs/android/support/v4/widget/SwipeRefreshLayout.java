package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for the support library's SwipeRefreshLayout: a frame around one list. A pull down
 * while the list is at its top shows a spinner over the list and calls the listener.
 */
public class SwipeRefreshLayout extends FrameLayout {

    /** Stand-in for SwipeRefreshLayout.OnRefreshListener. */
    public interface OnRefreshListener {

        void onRefresh();
    }

    private final ProgressBar spinner;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float startY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** The spinner takes the first colour. */
    public void setColorScheme(int... colorResIds) {
        // Only the first colour is used here, unlike the library, which cycles the spinner through
        // all the given colours.
        spinner.setIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(colorResIds[0], null)));
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** The spinner stands at end pixels from the top. */
    public void setProgressViewOffset(boolean scale, int start, int end) {
        // scale and start are ignored here; the library scales the spinner if asked and starts it
        // at start before it comes to rest at end.
        spinner.setTranslationY(end);
    }

    private boolean pulledDown(MotionEvent event) {
        return !refreshing && event.getY() - startY > touchSlop && !getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && pulledDown(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && pulledDown(event)) {
            setRefreshing(true);
            if (listener != null) {
                listener.onRefresh();
            }
        }
        return true;
    }
}
