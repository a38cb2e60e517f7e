// Stand-in for the ad service's request. The ad service is not rebuilt here: the stand-in
// AdView loads nothing, so a request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
