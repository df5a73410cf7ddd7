/*
 * Keeps track of what a route overlay has put on the map so it can be taken off again. Markers and
 * polylines added through addStationMarker and addPolyLine are kept in lists that removeFromMap
 * empties after removing each item; the start and end markers sit in their own fields. The map and
 * the two end points are protected fields that must be set before addStartAndEndMarker, zoomToSpan
 * or getLatLngBounds is called, since the constructor sets none of them. Colour, width and the car
 * icon are defaults that subclasses can override.
 */
package com.ralsaria.nan_an_driver.util;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.ralsaria.nan_an_driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the route overlays: start and end markers, station markers and lines that it adds to
 * the map and removes again, and the camera fitted to the route.
 */
public class RouteOverlay {
	protected AMap mAMap;
	protected LatLng startPoint;
	protected LatLng endPoint;
	protected Marker startMarker;
	protected Marker endMarker;
	protected boolean nodeIconVisible = true;
	private List<Marker> stationMarkers = new ArrayList<Marker>();
	private List<Polyline> allPolyLines = new ArrayList<Polyline>();

	public RouteOverlay(Context context) {
	}

	/**
	 * Removes everything this overlay added; the start and end marker fields keep their references
	 * afterwards.
	 */
	public void removeFromMap() {
		if (startMarker != null) {
			startMarker.remove();
		}
		if (endMarker != null) {
			endMarker.remove();
		}
		for (Marker marker : stationMarkers) {
			marker.remove();
		}
		for (Polyline line : allPolyLines) {
			line.remove();
		}
		stationMarkers.clear();
		allPolyLines.clear();
	}

	protected void addStartAndEndMarker() {
		startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_start)).title("起点"));
		endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_end)).title("终点"));
	}

	/** Moves the camera so that the bounds of the route are in view. */
	public void zoomToSpan() {
		// The 50 px padding keeps the end markers away from the edge of the map.
		mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(getLatLngBounds(), 50));
	}

	protected LatLngBounds getLatLngBounds() {
		// Only the two ends shape the box, so a route that bends outside their rectangle can be
		// cut off unless a subclass widens it.
		return LatLngBounds.builder().include(startPoint).include(endPoint).build();
	}

	protected BitmapDescriptor getDriveBitmapDescriptor() {
		return BitmapDescriptorFactory.fromResource(R.drawable.amap_car);
	}

	protected void addStationMarker(MarkerOptions options) {
		// Keeping the returned marker is what lets removeFromMap remove it later; the same holds
		// for addPolyLine's lines.
		stationMarkers.add(mAMap.addMarker(options));
	}

	protected void addPolyLine(PolylineOptions options) {
		allPolyLines.add(mAMap.addPolyline(options));
	}

	public float getRouteWidth() {
		return 18f;
	}

	protected int getDriveColor() {
		return Color.parseColor("#537edc");
	}
}
