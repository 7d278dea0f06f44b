// Stand-in for the support RenderScript Element: the U8_4 pixel element (four unsigned bytes).
package android.support.v8.renderscript;

public class Element {

	private Element() {
	}

	/**
	 * Returns a new empty object on each call, whatever rs is given.
	 */
	public static Element U8_4(RenderScript rs) {
		return new Element();
	}
}
