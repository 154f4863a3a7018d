/*
 * Stand-in for the Google Mobile Ads SDK, which no registry reached here serves. There is no ad
 * server behind it, so it loads nothing real; it holds only the members the app calls.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/** Settings applied to every ad request, such as the devices that get test ads. */
public class RequestConfiguration {

	private final List<String> testDeviceIds;

	private RequestConfiguration(List<String> testDeviceIds) {
		this.testDeviceIds = testDeviceIds;
	}

	public static class Builder {
		private List<String> testDeviceIds = new ArrayList<String>();

		public Builder setTestDeviceIds(List<String> testDeviceIds) {
			this.testDeviceIds = new ArrayList<String>(testDeviceIds);
			return this;
		}

		public RequestConfiguration build() {
			return new RequestConfiguration(testDeviceIds);
		}
	}
}
