// Stand-in for the project's own variant of the ActionBar-PullToRefresh library: keeps the views
// that may be pulled with their listeners; a downward pull on one of them, at its top, while
// enabled and not already refreshing, starts a refresh that setRefreshComplete ends. Shows nothing.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class PullToRefreshAttacher {

	/** How far, in dp, a touch must move down to start a refresh. */
	static final int PULL_DISTANCE_DP = 48;

	public interface OnRefreshListener {
		void onRefreshStarted(View view);
	}

	private final Map<View, OnRefreshListener> mRefreshableViews = new WeakHashMap<View, OnRefreshListener>();
	private final float mPullDistance;
	private boolean mEnabled = true;
	private volatile boolean mRefreshing;
	private View mPulledView;
	private float mInitialY;

	protected PullToRefreshAttacher(Activity activity) {
		mPullDistance = PULL_DISTANCE_DP * activity.getResources().getDisplayMetrics().density;
	}

	public void addRefreshableView(View view, OnRefreshListener listener) {
		mRefreshableViews.put(view, listener);
	}

	public void removeRefreshableView(View view) {
		mRefreshableViews.remove(view);
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public void setRefreshComplete() {
		mRefreshing = false;
	}

	/**
	 * Takes the touch events that fall on view (null for none); returns true when this event
	 * started a refresh.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mPulledView = view != null && mRefreshableViews.containsKey(view)
					&& !view.canScrollVertically(-1) ? view : null;
			mInitialY = event.getY();
			return false;
		case MotionEvent.ACTION_MOVE:
			if (mPulledView == null || !mEnabled || mRefreshing
					|| event.getY() - mInitialY < mPullDistance) {
				return false;
			}
			View pulled = mPulledView;
			mPulledView = null;
			mRefreshing = true;
			mRefreshableViews.get(pulled).onRefreshStarted(pulled);
			return true;
		default:
			mPulledView = null;
			return false;
		}
	}
}
