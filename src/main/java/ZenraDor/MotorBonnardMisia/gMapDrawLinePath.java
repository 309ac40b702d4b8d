/*
 * Draws one red, 4-pixel, anti-aliased line between two fixed geographic points as a map overlay.
 * Points and paint are set once in the constructor, and only the pixel ends are worked out again
 * at draw time.
 */
package ZenraDor.MotorBonnardMisia;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

/**
 * Line overlay. Each time the map draws, both points are placed through the projection again, so
 * the line follows the pins when the map moves or zooms.
 */
public class gMapDrawLinePath extends Overlay {

	private Projection projection;
	private GeoPoint gDepart, gArrive;
	private Paint paint;
	
	public gMapDrawLinePath(Projection projection, GeoPoint gDepart, GeoPoint gArrive) {
		this.projection = projection;
		this.gDepart = gDepart;
		this.gArrive = gArrive;
		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStrokeWidth(4);
		paint.setAntiAlias(true);
	}
	
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow)
	{
		super.draw(canvas, mapView, shadow);
		// A null out argument makes toPixels return a new Point, so depart and arrive are separate
		// objects.
		Point depart = projection.toPixels(gDepart, null);
		Point arrive = projection.toPixels(gArrive, null);
		canvas.drawLine(depart.x, depart.y, arrive.x, arrive.y, paint);
	}
}
