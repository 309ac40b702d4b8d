/*
 * Stand-in for the Google Maps add-on library (no registry serves it): a point with a title and
 * an optional marker; the snippet is not kept, since nothing reads it.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {
	private final GeoPoint point;
	private final String title;
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	/**
	 * stateBitset is ignored here; the Maps library applies it as the marker's drawable state.
	 */
	public Drawable getMarker(int stateBitset) {
		return marker;
	}
}
