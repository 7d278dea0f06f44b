/*
 * Implementing views inherit both methods from View, so they need no code for them.
 */
package ui;

import android.graphics.Rect;

/**
 * A view a dragged item can be dropped on. DragController finds it under the finger with these
 * two View methods.
 */
public interface DropTarget {

	boolean isShown();

	boolean getGlobalVisibleRect(Rect r);

}
