// Stand-in for the support RenderScript renderer: a context object only; the stand-in scripts do
// their work in plain Java.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

	private RenderScript() {
	}

	public static RenderScript create(Context ctx) {
		return new RenderScript();
	}

	/** Holds nothing to free. */
	public void destroy() {
	}
}
