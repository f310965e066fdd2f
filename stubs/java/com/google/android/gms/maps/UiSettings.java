/* Stand-in for Google Maps' UiSettings. */
package com.google.android.gms.maps;

public class UiSettings {
	private boolean zoomControlsEnabled = true;

	/**
	 * The flag is only stored and no controls are drawn, unlike Google Maps, which shows or hides
	 * them.
	 */
	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public boolean isZoomControlsEnabled() {
		return zoomControlsEnabled;
	}
}
