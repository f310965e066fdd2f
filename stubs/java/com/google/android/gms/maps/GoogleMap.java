/* Stand-in for Google Maps' GoogleMap: draws nothing, keeps the markers and camera position it is given. */
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
	private final UiSettings uiSettings = new UiSettings();
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private CameraPosition cameraPosition;

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public void animateCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	/** Null until the camera is moved. */
	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}
}
