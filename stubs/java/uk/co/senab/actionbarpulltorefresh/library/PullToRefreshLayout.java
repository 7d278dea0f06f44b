// Stand-in for the project's own variant of the ActionBar-PullToRefresh library's layout: a
// DrawerLayout whose children can be pulled to refresh; it hands its touch events, with the child
// they fall on, to the attacher.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PullToRefreshLayout extends DrawerLayout {

	private PullToRefreshAttacher mAttacher;
	private View mTouched;

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Every child becomes refreshable with listener. */
	public void setPullToRefreshAttacher(PullToRefreshAttacher attacher,
			PullToRefreshAttacher.OnRefreshListener listener) {
		mAttacher = attacher;
		for (int i = 0; i < getChildCount(); i++) {
			attacher.addRefreshableView(getChildAt(i), listener);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mAttacher != null) {
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
				// the topmost visible child under the touch
				mTouched = null;
				Rect r = new Rect();
				for (int i = getChildCount() - 1; i >= 0 && mTouched == null; i--) {
					View child = getChildAt(i);
					child.getHitRect(r);
					if (child.getVisibility() == VISIBLE && r.contains((int) ev.getX(), (int) ev.getY())) {
						mTouched = child;
					}
				}
			}
			mAttacher.onTouch(mTouched, ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
