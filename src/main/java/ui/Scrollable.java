/*
 * Lets a view report its x and y scroll offsets to a registered listener.
 */
package ui;

public interface Scrollable {

	public void setOnScrollChangeListener(OnScrollChangeListener listener);

	public interface OnScrollChangeListener {
		public void onScrollChanged(int x, int y);
	}
}
