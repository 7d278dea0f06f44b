/*
 * Callbacks asking a container to scroll toward its top or bottom.
 */
package ui;

public interface DragScroller {

	void scrollTop();

	void scrollBottom();

}
