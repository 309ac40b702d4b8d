/*
 * Stand-in for the Google Maps add-on library (no registry serves it): a layer that the MapView
 * draws and hands taps to.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
