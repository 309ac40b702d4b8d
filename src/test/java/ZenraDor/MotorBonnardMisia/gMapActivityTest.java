/*
 * Opens the map screen the way the app does. The test taps a menu map link in ZenraDorActivity,
 * takes the intent sent for a result from the shadow, and builds gMapActivity from it on the
 * MapView stub. Pins are the first overlay and the location overlay is the second. Taps are sent
 * as down and up touch events at pixel positions from the map's projection, so they go through the
 * map's tap handling and the pin hit test. Results go back to the app through receiveResult, as
 * the system would deliver them.
 */
package ZenraDor.MotorBonnardMisia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The map jobs, with gMapActivity started from the menu's map links as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class gMapActivityTest {

	private ZenraDorActivity app;
	private Intent request;
	private ActivityController<gMapActivity> controller;
	private gMapActivity map;
	private MapView mapView;

	/** Taps the menu link on the given button and starts the map that it asks for. */
	private void openMap(int button) {
		app = Robolectric.buildActivity(ZenraDorActivity.class).setup().get();
		// The first click moves from the start page to the menu, where the map links are.
		app.findViewById(R.id.Layout1).performClick();
		app.findViewById(button).performClick();
		// The map is started for a result, so its result can be fed back to the app later.
		request = shadowOf(app).getNextStartedActivityForResult().intent;
		controller = Robolectric.buildActivity(gMapActivity.class, request).setup();
		map = controller.get();
		mapView = (MapView) map.findViewById(R.id.mapview);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private gMapItemizedOverlay pins() {
		// Index 0 holds the pins, because gMapActivity adds them before the location overlay.
		return (gMapItemizedOverlay) mapView.getOverlays().get(0);
	}

	private Point pixelsOf(int index) {
		// createItem is protected; the test can call it because it is in the same package.
		return mapView.getProjection().toPixels(pins().createItem(index).getPoint(), null);
	}

	private void tapAt(int x, int y) {
		long now = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// A down and an up at the same spot, within the touch slop, count as a tap. A move further
		// apart would not.
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a pin just above its point, on its marker. */
	private void tapPin(int index) {
		Point at = pixelsOf(index);
		// Marker bounds run from -height up to 0 above the point, and Rect.contains leaves out the
		// bottom edge. A tap right on the point would miss, so 8 pixels up lands on the marker if
		// it is taller than that.
		tapAt(at.x, at.y - 8);
	}

	@Test
	public void mapPageShowsItsRouteWithConfiggmapAndLocationWhileInFront() {
		openMap(R.id.button3);
		// button3 asks for route 0 and button4 for -1, all routes; -2 only marks a missing extra.
		assertEquals(0, request.getIntExtra("id_parcour", -2));
		assertEquals(3, pins().size());
		assertEquals("Le parvis", pins().createItem(0).getTitle());
		assertEquals(R.drawable.gmap_pin_parcour0, shadowOf(pins().createItem(2).getMarker(0)).getCreatedFromResId());
		// Zoom 16 and map view, not satellite, come from the configgmap settings.
		assertEquals(16, mapView.getZoomLevel());
		assertFalse(mapView.isSatellite());
		assertTrue((map.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The configured start point lands in the middle of the view, so it is the map centre.
		assertEquals(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2),
				mapView.getProjection().toPixels(new GeoPoint(48852500, 2348000), null));
		ZoomControls zoom = (ZoomControls) mapView.getChildAt(0);
		zoom.getChildAt(1).performClick(); // zoom in
		assertEquals(17, mapView.getZoomLevel());

		MyLocationOverlay location = (MyLocationOverlay) mapView.getOverlays().get(1);
		// Location and compass are on while the map is in front, and off after pause.
		assertTrue(location.isMyLocationEnabled() && location.isCompassEnabled());
		controller.pause();
		assertFalse(location.isMyLocationEnabled() || location.isCompassEnabled());
		controller.resume();
		map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// MENU closes the map screen.
		assertTrue(map.isFinishing());
	}

	@Test
	public void allRoutesMapShowsEachRouteInItsPinAndBackCloses() {
		openMap(R.id.button4);
		assertEquals(-1, request.getIntExtra("id_parcour", -2));
		// All routes gives 3 + 3 pins, and from the fourth pin on, route 1's marker is used.
		assertEquals(6, pins().size());
		assertEquals(R.drawable.gmap_pin_parcour1, shadowOf(pins().createItem(3).getMarker(0)).getCreatedFromResId());
		map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(map.isFinishing());
	}

	@Test
	public void pinTapOpensItsPopupWhoseButtonShowsThePointsPage() {
		openMap(R.id.button4);
		tapPin(4); // La fontaine: no page
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("La fontaine", ((TextView) popup.findViewById(R.id.textViewGmapTitle)).getText().toString());
		// A point with no page hides the popup's go button.
		assertEquals(View.GONE, popup.findViewById(R.id.buttongmapok).getVisibility());
		popup.cancel();

		tapPin(0); // Le parvis: page 3
		popup = ShadowDialog.getLatestDialog();
		assertEquals("Le parvis", ((TextView) popup.findViewById(R.id.textViewGmapTitle)).getText().toString());
		Button go = (Button) popup.findViewById(R.id.buttongmapok);
		assertEquals(map.getString(R.string.gmap_popup_button_text), go.getText().toString());
		go.performClick();
		// The go button finishes the map with a result that makes the app show page 3's text.
		assertTrue(map.isFinishing());
		shadowOf(app).receiveResult(request, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("file:///android_asset/histoire.html",
				shadowOf((android.webkit.WebView) app.findViewById(R.id.web_engine)).getLastLoadedUrl());
	}

	@Test
	@Config(qualifiers = "mcc999")
	public void tapOffThePinsAddsAPinWhereTouchCreationIsOn() {
		openMap(R.id.button3);
		// (5, 5) is near the top-left corner, away from every pin, so no marker takes the tap.
		tapAt(5, 5);
		assertEquals(4, pins().size());
		assertEquals("pt:4", pins().createItem(3).getTitle());
		GeoPoint added = pins().createItem(3).getPoint();
		assertEquals("Touch : \ngeo:\n" + added.getLatitudeE6() + "\n" + added.getLongitudeE6(), ShadowToast.getTextOfLatestToast());
		// The screen-to-map conversion and back returns (5, 5), so the new pin sits where the
		// finger was.
		assertEquals(new Point(5, 5), mapView.getProjection().toPixels(added, null));
	}

	@Test
	public void tapOffThePinsAddsNothingWhereTouchCreationIsOff() {
		openMap(R.id.button3);
		tapAt(5, 5);
		assertEquals(3, pins().size());
		// No popup opens either.
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void drawLineMakesTheMapDrawALineBetweenTwoPoints() {
		openMap(R.id.button3);
		map.DrawLine(pins().createItem(0).getPoint(), pins().createItem(2).getPoint());
		Canvas canvas = new Canvas(Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888));
		// Drawing onto an offscreen bitmap runs every overlay's draw. Exactly one line must be
		// recorded, and its ends must match the two pins' pixels.
		mapView.draw(canvas);
		assertEquals(1, shadowOf(canvas).getLinePaintHistoryCount());
		ShadowCanvas.LinePaintHistoryEvent line = shadowOf(canvas).getDrawnLine(0);
		assertEquals(pixelsOf(0), new Point((int) line.startX, (int) line.startY));
		assertEquals(pixelsOf(2), new Point((int) line.stopX, (int) line.stopY));
	}
}
