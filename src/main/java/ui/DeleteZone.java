/*
 * Needs no drop code of its own: LinearLayout's isShown and getGlobalVisibleRect satisfy
 * DropTarget, and DragController reports the drop to the source and the listener.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The trash: a tile dropped on it is hidden. home_grid shows it during a drag only.
 */
public class DeleteZone extends LinearLayout implements DropTarget {
	private DragController mDragController;

	public DeleteZone(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragController(DragController dragController) {
		mDragController = dragController;
	}
}
