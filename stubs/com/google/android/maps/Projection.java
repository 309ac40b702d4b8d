/*
 * Stand-in for the Google Maps add-on library (no registry serves it): converts between points
 * and the MapView's pixels.
 */
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
	Point toPixels(GeoPoint in, Point out);

	GeoPoint fromPixels(int x, int y);
}
