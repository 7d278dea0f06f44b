/*
 * The listener, scroll view, scroller and drop targets are wired in before the first drag. The
 * drag image lives in the root view's overlay, so it draws above every view without joining the
 * layout. Touch points are kept in screen coordinates and turned into window coordinates by
 * subtracting the root view's screen position. A drag ends on finger up, over a target or not, or
 * on cancel, and each end calls the source's onDropCompleted exactly once.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Runs a drag from touch events: startDrag lifts an image of the view into the window's overlay,
 * it follows the finger, the scroll view scrolls while the finger is near its top or bottom edge,
 * and lifting the finger over a drop target completes the drop. The host view passes its touch
 * events to onInterceptTouchEvent and, while dragging, to onTouchEvent.
 */
public class DragController {
	/**
	 * The only action defined here; it reaches the listener unchanged.
	 */
	public static final int DRAG_ACTION_MOVE = 0;
	/**
	 * Milliseconds between scroll steps while the finger stays in an edge zone.
	 */
	private static final int SCROLL_DELAY = 30;

	private DragListener mListener;
	private ViewGroup mScrollView;
	private DragScroller mDragScroller;
	/**
	 * Searched from the end, so a later addition wins where targets overlap.
	 */
	private ArrayList<DropTarget> mDropTargets = new ArrayList<DropTarget>();

	private boolean mDragging;
	private View mSource, mRoot;
	private DragSource mDragSource;
	private BitmapDrawable mDragView;
	// Last touch in screen coordinates, the window's position on screen, and the touch point's
	// offset inside the dragged view.
	private int mRawX, mRawY, mOffsetX, mOffsetY;
	/**
	 * Screen position of the root view, taken once in startDrag and not updated during the drag.
	 */
	private int[] mWindow = new int[2];
	/**
	 * -1 scrolls up, 1 down, 0 not at all; the runnable reposts itself while this is nonzero.
	 */
	private int mScrollDir;
	private Rect mRect = new Rect();

	public interface DragListener {
		void onDragStart(DragSource source, Object info, int dragAction);

		void onDragEnd();

		void onDropCompleted(View source, View target);
	}

	private Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			if (mScrollDir < 0)
				mDragScroller.scrollTop();
			else if (mScrollDir > 0)
				mDragScroller.scrollBottom();
			// Stops itself once mScrollDir is back to 0, even if removeCallbacks missed a pending
			// post.
			if (mScrollDir != 0)
				mScrollView.postDelayed(this, SCROLL_DELAY);
		}
	};

	public DragController(Context context) {
	}

	public void setDragListener(DragListener listener) {
		mListener = listener;
	}

	public void setScrollView(ViewGroup scrollView) {
		mScrollView = scrollView;
	}

	public void setDragScoller(DragScroller scroller) {
		mDragScroller = scroller;
	}

	public void addDropTarget(DropTarget target) {
		mDropTargets.add(target);
	}

	public void addDropTargetAll(ArrayList<DropTarget> targets) {
		mDropTargets.addAll(targets);
	}

	public void removeAllDropTargets() {
		mDropTargets.clear();
	}

	/**
	 * Starts dragging v from the last touch point seen by onInterceptTouchEvent.
	 */
	public void startDrag(View v, DragSource source, Object dragInfo, int dragAction) {
		// A source that refuses leaves every field untouched, and no drag starts.
		if (!source.allowDrag())
			return;
		mDragging = true;
		mSource = v;
		mDragSource = source;
		if (mListener != null)
			mListener.onDragStart(source, dragInfo, dragAction);
		// Keeps the scroll view from taking the gesture over while the tile is dragged.
		if (mScrollView != null)
			mScrollView.requestDisallowInterceptTouchEvent(true);

		// mRawX and mRawY hold the last touch seen before this call, so the host must pass touch
		// events in first, or the offset comes from an old point.
		mRoot = v.getRootView();
		mRoot.getLocationOnScreen(mWindow);
		int[] location = new int[2];
		v.getLocationInWindow(location);
		// A touch at screen x 300, with the window at 0 and the view at window x 260, gives an
		// offset of 40, so the image keeps the finger 40 px from its left edge.
		mOffsetX = mRawX - mWindow[0] - location[0];
		mOffsetY = mRawY - mWindow[1] - location[1];
		// At least 1x1, since createBitmap rejects a zero size, as from a view not yet laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
				Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		mDragView = new BitmapDrawable(v.getResources(), bitmap);
		// Alpha 180 of 255 lets the view underneath show through the image.
		mDragView.setAlpha(180);
		mRoot.getOverlay().add(mDragView);
		// Places the image at once instead of waiting for the first move.
		moveDrag();
	}

	/**
	 * Key events and focus moves are swallowed for the whole drag.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		return mDragging;
	}

	public boolean dispatchUnhandledMove(View focused, int direction) {
		return mDragging;
	}

	/**
	 * Records the touch point; while dragging it handles the event and takes the gesture.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return onTouchEvent(ev);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		// Recorded before the mDragging check, so startDrag can use a point seen while not
		// dragging.
		mRawX = (int) ev.getRawX();
		mRawY = (int) ev.getRawY();
		if (!mDragging)
			return false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			moveDrag();
			break;
		// The drop is decided first and endDrag runs after, so onDropCompleted always comes before
		// the listener's onDragEnd.
		case MotionEvent.ACTION_UP:
			drop();
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture counts as a drop on no target.
			mDragSource.onDropCompleted(null, false);
			endDrag();
			break;
		}
		return true;
	}

	private void moveDrag() {
		// The image's top-left sits at the finger minus the grab offset, sized like the source
		// view.
		int x = mRawX - mWindow[0], y = mRawY - mWindow[1];
		mDragView.setBounds(x - mOffsetX, y - mOffsetY, x - mOffsetX + mSource.getWidth(),
				y - mOffsetY + mSource.getHeight());

		// The top and bottom sixth of the scroll view scroll it, repeatedly while the finger stays.
		int dir = 0;
		if (mScrollView != null && mDragScroller != null && mScrollView.getGlobalVisibleRect(mRect)) {
			// A visible rect 600 px tall gives 100 px zones: within 100 px of the top scrolls up,
			// within 100 px of the bottom scrolls down.
			int zone = mRect.height() / 6;
			dir = y < mRect.top + zone ? -1 : (y > mRect.bottom - zone ? 1 : 0);
		}
		// Acts only when the direction changes, so a steady finger does not restart the timer on
		// every move event.
		if (dir != mScrollDir) {
			mScrollDir = dir;
			// Removing any pending post first keeps at most one runnable queued.
			mScrollView.removeCallbacks(mScrollRunnable);
			if (dir != 0)
				mScrollView.post(mScrollRunnable);
		}
	}

	/**
	 * The target under the finger gets the drop; targets added last (the trash) lie on top.
	 */
	private void drop() {
		int x = mRawX - mWindow[0], y = mRawY - mWindow[1];
		for (int i = mDropTargets.size() - 1; i >= 0; i--) {
			DropTarget target = mDropTargets.get(i);
			// The source itself is skipped, so dropping a tile on its own spot counts as no drop;
			// hidden targets are skipped too.
			if (target != mSource && target.isShown() && target.getGlobalVisibleRect(mRect)
					&& mRect.contains(x, y)) {
				// The source hears first, with the target, then the listener, with both views.
				mDragSource.onDropCompleted((View) target, true);
				if (mListener != null)
					mListener.onDropCompleted(mSource, (View) target);
				return;
			}
		}
		mDragSource.onDropCompleted(null, false);
	}

	private void endDrag() {
		mDragging = false;
		if (mScrollDir != 0) {
			mScrollDir = 0;
			mScrollView.removeCallbacks(mScrollRunnable);
		}
		// Removes the image from the same root overlay it was added to; mDragView stays null until
		// the next startDrag.
		mRoot.getOverlay().remove(mDragView);
		mDragView = null;
		if (mListener != null)
			mListener.onDragEnd();
	}
}
