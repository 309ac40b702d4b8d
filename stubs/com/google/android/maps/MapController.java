/*
 * Stand-in for the Google Maps add-on library (no registry serves it): sets the zoom and centre
 * that the MapView's projection follows.
 */
package com.google.android.maps;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Unclamped here; the library clamps the level.
	 */
	public int setZoom(int zoomLevel) {
		mapView.zoomLevel = zoomLevel;
		mapView.invalidate();
		return zoomLevel;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
	}
}
