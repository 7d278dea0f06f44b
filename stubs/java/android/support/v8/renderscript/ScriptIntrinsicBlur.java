// Stand-in for the support RenderScript ScriptIntrinsicBlur: a box blur of the given radius in
// plain Java, run horizontally then vertically on every byte channel of the input.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {

	private int radius = 5;
	private Allocation input;

	private ScriptIntrinsicBlur() {
	}

	public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
		return new ScriptIntrinsicBlur();
	}

	/**
	 * This stub has no range check: the real setRadius rejects radii outside 0 to 25, while here
	 * any value is rounded, and 0 leaves pixels unchanged.
	 */
	public void setRadius(float radius) {
		this.radius = Math.round(radius);
	}

	public void setInput(Allocation ain) {
		input = ain;
	}

	public void forEach(Allocation aout) {
		Type t = input.type;
		byte[] tmp = new byte[input.data.length];
		blur(input.data, tmp, t.x, t.y, t.bytesPerPixel, t.bytesPerPixel, t.x * t.bytesPerPixel);
		blur(tmp, aout.data, t.y, t.x, t.bytesPerPixel, t.x * t.bytesPerPixel, t.bytesPerPixel);
	}

	/** Averages each pixel with its neighbours within radius along lines of len pixels (edges clamped). */
	private void blur(byte[] src, byte[] dst, int len, int lines, int channels, int step, int lineStep) {
		for (int l = 0; l < lines; l++) {
			for (int c = 0; c < channels; c++) {
				int base = l * lineStep + c;
				for (int i = 0; i < len; i++) {
					int sum = 0;
					for (int k = -radius; k <= radius; k++) {
						int j = Math.min(len - 1, Math.max(0, i + k));
						sum += src[base + j * step] & 0xff;
					}
					dst[base + i * step] = (byte) (sum / (2 * radius + 1));
				}
			}
		}
	}
}
