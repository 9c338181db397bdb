package android.support.v4.view;

import android.content.Context;
import android.support.v13.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's ViewPager: each of the adapter's pages gets a container of
 * its own, one page shows at a time, and a horizontal swipe turns the page.
 */
public class ViewPager extends FrameLayout {

    /** Stand-in for ViewPager.SimpleOnPageChangeListener: told when the page changes. */
    public static class SimpleOnPageChangeListener {

        public void onPageSelected(int position) {
        }
    }

    private final int touchSlop;
    private SimpleOnPageChangeListener listener;
    private int current;
    private float startX;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        // Every page gets its container at once here, unlike the library's ViewPager, which keeps
        // only the pages within its offscreen limit, one on each side by default.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            FrameLayout page = new FrameLayout(getContext());
            page.setId(View.generateViewId());
            page.setVisibility(i == current ? VISIBLE : GONE);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            adapter.instantiateItem(page, i);
        }
    }

    public void setOnPageChangeListener(SimpleOnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        // An item out of range is ignored here, where the library's ViewPager clamps it to the
        // first or last page.
        if (item < 0 || item >= getChildCount() || item == current) {
            return;
        }
        getChildAt(current).setVisibility(GONE);
        getChildAt(item).setVisibility(VISIBLE);
        current = item;
        if (listener != null) {
            listener.onPageSelected(item);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - startX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - startX;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > touchSlop) {
            setCurrentItem(dx < 0 ? current + 1 : current - 1);
        }
        return true;
    }
}
