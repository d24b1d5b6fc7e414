// Stand-in for Google Mobile Ads' ad request and its builder; it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		/**
		 * The agent is ignored here, unlike Google Mobile Ads, which sends it with the request.
		 */
		public Builder setRequestAgent(String requestAgent) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
