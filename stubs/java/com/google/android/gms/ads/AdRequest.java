// Stand-in for the Google Mobile Ads service's AdRequest: an empty request the plain AdView
// accepts.
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	/**
	 * Lacks the real Builder's addTestDevice and addKeyword.
	 */
	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
