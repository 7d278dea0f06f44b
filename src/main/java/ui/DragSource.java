package ui;

import android.view.View;

/**
 * A view that can start a drag and is told the drop's target and outcome.
 */
public interface DragSource {

	/**
	 * Indicates whether a view, such as a special handle, can be dragged.
	 * @return whether the view can be dragged
	 */
	boolean allowDrag();
	
	/**
	 * Informs the drag source that a drop has completed.
	 *
	 * @param success true if the drop was successful
	 */
	void onDropCompleted(View target, boolean success);
	
	/**
	 * Sets the drag controller.
	 * @param dragController the drag controller
	 */
	void setDragController(DragController dragController);
}
