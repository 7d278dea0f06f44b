package ui;

/**
 * Receives drag start and drop results so it can switch drop targets such as a trash can on or
 * off.
 */
public interface DragDropPresenter {
	
	/**
	 * Informs presenter that a DragSource has started a drag.
	 * A presenter would typically use this to enable a trash can to receive the drop.
	 */
	public void onDragStarted(DragSource source);
	
	/**
	 * Called when a drop has been completed.
	 * @param target the DropTarget if the drop was successful.
	 * @param success whether or not the drop was successful
	 */
	public void onDropCompleted(DropTarget target, boolean success);
	
	/**
	 * Returns whether or not drag & drop is enabled.
	 */
	public boolean isDragDropEnabled();
	
}
