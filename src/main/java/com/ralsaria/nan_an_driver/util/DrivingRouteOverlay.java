/*
 * Draws an AMap driving route. The constructor stores the map, path, endpoints and waypoints and
 * loads the arrow textures. addToMap then walks each DriveStep's polyline into a single-colour
 * line and puts a marker on each step's first point. It adds start, end and waypoint markers, and
 * when traffic colouring is on and the steps carry TMC sections it draws a per-segment coloured
 * line built from those sections instead of the plain one. removeFromMap clears the drawing, and
 * the static helpers measure great-circle distance and interpolate points.
 */
package com.ralsaria.nan_an_driver.util;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.ralsaria.nan_an_driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线的绘制，一般在驾车路线规划中使用
 *
 */
public class DrivingRouteOverlay extends RouteOverlay {
	/**
	 * Traffic sections gathered from every step, in step order, by addToMap; they are the only
	 * input colorWayUpdate receives.
	 */
	private List<TMC> tmcs;
	private DrivePath drivePath;
	private List<LatLonPoint> throughPointList;
	// 途经点坐标点集合
	private List<Marker> throughPointMarkerList = new ArrayList<Marker>();
	/**
	 * Remembered so that markers created later in addThroughPointMarker start with the last
	 * visibility set through setThroughPointIconVisibility.
	 */
	private boolean throughPointMarkerVisible = true;

	/**
	 * Read when addToMap runs, so it must be set before that call; true picks the traffic-coloured
	 * line when any TMC data exists.
	 */
	private boolean isColorfulline = true;
	/**
	 * mPolylineOptions holds the single-colour line and mPolylineOptionscolor the per-segment
	 * coloured one; addToMap rebuilds both on each call.
	 */
	private PolylineOptions mPolylineOptions, mPolylineOptionscolor;
	/**
	 * Width fed to both polylines; a width of 0 makes addToMap return without drawing.
	 */
	private float mWidth = 25;
	private BitmapDescriptor defaultRoute = null;
	private BitmapDescriptor unknownTraffic = null;
	private BitmapDescriptor smoothTraffic = null;
	private BitmapDescriptor slowTraffic = null;
	private BitmapDescriptor jamTraffic = null;
	private BitmapDescriptor veryJamTraffic = null;
	private Context mContext;
	/**
	 * Step points in order, excluding the start and end points, rebuilt on each addToMap.
	 */
	private List<LatLng> mLatLngsOfPath;

	/**
	 *
	 * @param context
	 * @param amap   amap实例，用于添加绘制元素到地图上。
	 * @param drivePath
	 * @param start     经纬度坐标点，用于绘制起点Marker。
	 * @param end       经纬度坐标点，用于绘制结束点Marker。
	 * @param throughPointList  坐标点集合，用于绘制路线途经点的Marker。
	 */
	public DrivingRouteOverlay(Context context, AMap amap, DrivePath drivePath,
	                            LatLonPoint start, LatLonPoint end,
	                           List<LatLonPoint> throughPointList) {
		super(context);
		this.mContext = context;
		this.mAMap = amap;
		this.drivePath = drivePath;
		// Start and end are converted once here and reused by both polylines and getLatLngBounds,
		// so neither argument may be null.
		this.startPoint = convertToLatLng(start);
		this.endPoint = convertToLatLng(end);
		this.throughPointList = throughPointList;
		// Textures are loaded at construction, so colorWayUpdate and getTrafficBitmapDescriptor
		// can rely on them being set.
		initBitmapDescriptor();
	}

	/**
	 * 设置是否按路况显示多种颜色的路线
	 */
	public void setIsColorfulline(boolean iscolorfulline) {
		this.isColorfulline = iscolorfulline;
	}

	/**
	 * 获取路线宽度
	 */
	@Override
	public float getRouteWidth() {
		return mWidth;
	}

	/**
	 * 设置路宽
	 */
	public void setRouteWidth(float mWidth) {
		this.mWidth = mWidth;
	}

	/**
	 * 增加路线到地图中
	 */
	public void addToMap() {
		// Options are recreated before the guard, so a repeated call starts from an empty point
		// list.
		initPolylineOptions();
		try {
			// A missing map or path, or a zero width, ends the call with nothing drawn.
			if (mAMap == null || mWidth == 0
					|| drivePath == null) {
				return;
			}
			mLatLngsOfPath = new ArrayList<LatLng>();
			tmcs = new ArrayList<TMC>();

			List<DriveStep> driveSteps = drivePath.getSteps();
			mPolylineOptions.add(startPoint);
			for (int i = 0; i < driveSteps.size(); i++) {
				// Each step adds its TMC sections to tmcs and a station marker at its first
				// polyline point. An empty step polyline makes get(0) throw; the outer catch
				// swallows it, and station markers already placed for earlier steps stay on the
				// map.
				DriveStep step = driveSteps.get(i);
				// 分段规划路线集合
				List<LatLonPoint> latlonPoints = step.getPolyline();
				// 路段交通状况集合
				List<TMC> tmclist = step.getTMCs();
				// 添加多段颜色集合
				tmcs.addAll(tmclist);
				// 第一段路线坐标转换
				LatLng latlon = convertToLatLng(latlonPoints.get(0));
				// 增加驾车station点
				addDrivingStationMarkers(step, latlon);

				for (LatLonPoint latlonpoint : latlonPoints) {
					//经度和纬度
					LatLng pointLatLng = convertToLatLng(latlonpoint);
					mPolylineOptions.add(pointLatLng);
					mLatLngsOfPath.add(pointLatLng);
				}
			}
			mPolylineOptions.add(endPoint);
			//移除起点和终点的图标
			if (startMarker != null) {
				// Markers left from an earlier call are taken off before addStartAndEndMarker
				// creates new ones.
				startMarker.remove();
				startMarker = null;
			}
			if (endMarker != null) {
				endMarker.remove();
				endMarker = null;
			}
			addStartAndEndMarker();
			addThroughPointMarker();
			// The coloured line is drawn instead of the plain one, not on top of it; with
			// colouring off or no TMC data, the plain line is drawn.
			if (isColorfulline && tmcs.size() > 0) {
				colorWayUpdate(tmcs);
				showcolorPolyline();
			} else {
				showPolyline();
			}
		} catch (Throwable t) {
			// Any failure, including runtime errors from the path data, is only printed and never
			// reaches the caller.
			t.printStackTrace();
		}
	}

	/**
	 * 初始化画路线的参数
	 */
	private void initPolylineOptions() {
		mPolylineOptions = null;
		mPolylineOptions = new PolylineOptions();
		// The colour comes from the base class getDriveColor, and the width from getRouteWidth,
		// which this class overrides to return mWidth.
		mPolylineOptions.color(getDriveColor()).width(getRouteWidth());
	}

	/**
	 * 展示路线
	 */
	private void showPolyline() {
		addPolyLine(mPolylineOptions);
	}

	/**
	 * 展示多种颜色路线
	 */
	private void showcolorPolyline() {
		addPolyLine(mPolylineOptionscolor);
	}

	/**
	 * 增加路线上色方法
	 */
	private void colorWayUpdate(List<TMC> tmcSection) {
		if (mAMap == null) {
			return;
		}
		if (tmcSection == null || tmcSection.size() <= 0) {
			return;
		}
		mPolylineOptionscolor = null;
		mPolylineOptionscolor = new PolylineOptions();
		mPolylineOptionscolor.width(getRouteWidth());
		List<Integer> colorList = new ArrayList<Integer>();
		List<BitmapDescriptor> customTextureList = new ArrayList<BitmapDescriptor>();
		List<LatLng> latLngList = new ArrayList<LatLng>();
		List<Integer> textureIndexList = new ArrayList<Integer>();
		int index = 0;
		// The first point after start is the first point of the first TMC section, so the segment
		// from start to it takes the default drive colour.
		LatLng endLatLng = convertToLatLng(tmcSection.get(0)
				.getPolyline().get(0));
		latLngList.add(startPoint);
		latLngList.add(endLatLng);
		colorList.add(getDriveColor());
		customTextureList.add(defaultRoute);
		textureIndexList.add(index++);
		textureIndexList.add(index);
		for (int i = 0; i < tmcSection.size(); i++) {
			TMC tmc = tmcSection.get(i);
			int color = getcolor(tmc.getStatus());
			BitmapDescriptor bitMap = getTrafficBitmapDescriptor(tmc
					.getStatus());
			List<LatLonPoint> latLonPoints = tmc.getPolyline();
			// j starts at 1 because the first section's point 0 is already in the list as
			// endLatLng. Later sections skip their first point the same way, so each section
			// contributes one point fewer than its polyline holds, each coloured by its section's
			// status.
			for (int j = 1; j < latLonPoints.size(); j++) {
				LatLng latLng = convertToLatLng(latLonPoints
						.get(j));
				latLngList.add(latLng);
				colorList.add(color);
				textureIndexList.add(++index);
				customTextureList.add(bitMap);
			}
		}
		// Worked count: two sections of 3 and 2 points give start, first point, 2, 1 and end,
		// which is 6 points, and 1+2+1+1 = 5 colours. colorList therefore always has one entry
		// fewer than latLngList, one per segment.
		latLngList.add(endPoint);
		colorList.add(getDriveColor());
		customTextureList.add(defaultRoute);
		textureIndexList.add(index + 1);
		mPolylineOptionscolor.addAll(latLngList);
		mPolylineOptionscolor.colorValues(colorList);
	}

	//绘制箭头的
	private void initBitmapDescriptor() {
		// One arrow texture per congestion level plus a default, chosen per section by
		// getTrafficBitmapDescriptor.
		defaultRoute = BitmapDescriptorFactory
				.fromResource(R.drawable.amap_route_color_texture_6_arrow);
		smoothTraffic = BitmapDescriptorFactory
				.fromResource(R.drawable.amap_route_color_texture_4_arrow);
		unknownTraffic=BitmapDescriptorFactory.fromResource(R.drawable.amap_route_color_texture_0_arrow);
		slowTraffic = BitmapDescriptorFactory
				.fromResource(R.drawable.amap_route_color_texture_3_arrow);
		jamTraffic = BitmapDescriptorFactory
				.fromResource(R.drawable.amap_route_color_texture_2_arrow);
		veryJamTraffic = BitmapDescriptorFactory
				.fromResource(R.drawable.amap_route_color_texture_9_arrow);
	}
//路线的显示  区分箭头的方向（图标）
	private BitmapDescriptor getTrafficBitmapDescriptor(String congestionStatus) {
		Log.e("ggb","==> 路况信息 is "+congestionStatus);
		// The TMC status text is compared exactly against four congestion labels; any other text
		// falls back to defaultRoute, and a null status throws here.
		if (congestionStatus.equals("畅通")) {
			return smoothTraffic;
		} else if (congestionStatus.equals("缓行")) {
			return slowTraffic;
		} else if (congestionStatus.equals("拥堵")) {
			return jamTraffic;
		} else if(congestionStatus.equals("严重拥堵")){
			return veryJamTraffic;
		} else {
			return defaultRoute;
		}
	}
/**路线状况的颜色显示*/
	private int getcolor(String congestionStatus) {

		// Uses the same four labels as getTrafficBitmapDescriptor, each mapped to an opaque ARGB
		// colour; unmatched text gets a fixed default colour.
		if (congestionStatus.equals("畅通")) {
			return 0xFF00FF00;
		} else if (congestionStatus.equals("缓行")) {
			return 0xFFFFFF00;
		} else if (congestionStatus.equals("拥堵")) {
			return 0xFFFF0000;
		} else if(congestionStatus.equals("严重拥堵")){
			return Color.parseColor("#990033");
		} else {
			return Color.parseColor("#537edc");
		}
	}

	/**
	 * Copies the search-service point into the map type, keeping latitude first and longitude
	 * second.
	 */
	public LatLng convertToLatLng(LatLonPoint latLonPoint) {
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}

	/**
	 * 车行站点，非路线上的站
	 * @param step
	 */
	private void addDrivingStationMarkers(DriveStep step, LatLng latLng) {

		// The marker is centred on the step's first point by the 0.5 anchor, and its visibility
		// follows the base-class nodeIconVisible flag at creation time.
		addStationMarker(new MarkerOptions()
				.position(latLng)
				.title("方向:" + step.getAction() + "\n道路:" + step.getRoad())
				.snippet(step.getInstruction())
				.visible(nodeIconVisible)
				.anchor(0.5f, 0.5f)
				.icon(getDriveBitmapDescriptor()));
	}

	@Override
	protected LatLngBounds getLatLngBounds() {
		// The bounds cover only the start, end and waypoints, not the step points, so a route that
		// bends outside them extends past the box.
		LatLngBounds.Builder b = LatLngBounds.builder();
		b.include(new LatLng(startPoint.latitude, startPoint.longitude));
		b.include(new LatLng(endPoint.latitude, endPoint.longitude));
		if(throughPointList != null && throughPointList.size() > 0){
			for(int i=0; i<throughPointList.size(); i++){
				b.include(new LatLng(throughPointList.get(i).getLatitude(),
						throughPointList.get(i).getLongitude()));
			}
		}
		return b.build();
	}

	/**
	 * 设置途经点图标是否显示
	 */
	public void setThroughPointIconVisibility(boolean visible) {
		try {
			// The flag is stored first, so waypoints created by a later addToMap use it too.
			throughPointMarkerVisible = visible;
			if (throughPointMarkerList != null
					&& throughPointMarkerList.size() > 0) {
				for (int i = 0; i < throughPointMarkerList.size(); i++) {
					Marker marker = throughPointMarkerList.get(i);
					marker.setVisible(visible);
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加途经点Marker
	 */
	private void addThroughPointMarker() {
		if (throughPointList == null || throughPointList.size() <= 0) {
			return;
		}
		for (int i = 0; i < throughPointList.size(); i++) {
			LatLonPoint latLonPoint = throughPointList.get(i);
			// Null entries are skipped, so the marker list can be shorter than throughPointList.
			if (latLonPoint == null) {
				continue;
			}
			LatLng position = new LatLng(latLonPoint.getLatitude(),
					latLonPoint.getLongitude());
			Marker throughPointMarker = mAMap.addMarker(new MarkerOptions()
					.position(position).visible(throughPointMarkerVisible)
					.icon(getThroughPointBitDes()).title("途经点"));
			throughPointMarkerList.add(throughPointMarker);
		}
	}
//绘制图标
	private BitmapDescriptor getThroughPointBitDes() {
		// A new descriptor is created for each waypoint marker.
		return BitmapDescriptorFactory.fromResource(R.drawable.amap_through);
	}
	/**
	 * 计算两点之间的距离。
	 */
	public static int calculateDistance(LatLng start, LatLng end) {
		// Argument order switches here to longitude first, matching the four-double overload.
		return calculateDistance(start.longitude, start.latitude,
				end.longitude, end.latitude);
	}
	/**
	 * 计算两个经纬度点的距离（米）
	 */
	public static int calculateDistance(double startLongitude,
										double startLatitude, double endLongitude, double endLatitude) {
		// 经纬度（角度）转弧度
		double radiansAX = 0.01745329251994329 * startLongitude; // A经弧度
		double radiansAY = 0.01745329251994329 * startLatitude; // A纬弧度
		double radiansBX = 0.01745329251994329 * endLongitude; // B经弧度
		double radiansBY = 0.01745329251994329 * endLatitude; // B纬弧度
		// Each point becomes the unit-sphere vector (cos lat·cos lon, cos lat·sin lon, sin lat),
		// and delta is the difference of the two vectors.
		double sinAX = Math.sin(radiansAX);
		double sinAY = Math.sin(radiansAY);
		double cosAX = Math.cos(radiansAX);
		double cosAY = Math.cos(radiansAY);
		double sinBX = Math.sin(radiansBX);
		double sinBY = Math.sin(radiansBY);
		double cosBX = Math.cos(radiansBX);
		// Worked example: two points one degree of latitude apart on one meridian give a chord of
		// about 0.0174531 and asin(chord/2) ≈ 0.0087266. The result is about 111194 m, because the
		// int cast drops the fraction.
		double cosBY = Math.cos(radiansBY);
		// 两点在单位球上的坐标差，其长度为弦长
		double[] delta = {cosAX * cosAY - cosBX * cosBY, cosAY * sinAX - cosBY * sinBX, sinAY - sinBY};
		// 由弦长求弧长：2 * R * asin(弦长 / 2)
		return (int) (Math.asin(Math.sqrt(delta[0] * delta[0] + delta[1] * delta[1] + delta[2] * delta[2]) / 2.0) * 1.27420015798544E07);
	}

	/** 获取距离起点N米的位置经纬度 */
	public static LatLng getPointForDis(LatLng startPoint,LatLng endPoint,double dis){
		// Interpolates linearly in degrees, scaling the latitude and longitude deltas by dis over
		// the great-circle distance. For example, points 11119 m apart with dis 5559.5 give
		// proportion 0.5 and the midpoint. A dis beyond the distance extrapolates past endPoint,
		// and identical points give distance 0 and Infinity or NaN coordinates.
		double distance = calculateDistance(startPoint,endPoint);
		double proportion = dis / distance;
		LatLng point = new LatLng(
				(endPoint.latitude-startPoint.latitude)*proportion + startPoint.latitude ,
				(endPoint.longitude-startPoint.longitude)*proportion + startPoint.longitude) ;
		return point;
	}

	/**
	 * 去掉DrivelineOverlay上的线段和标记。
	 */
	@Override
	public void removeFromMap() {
		try {
			// The base class removes its own lines and markers first; the waypoint markers are
			// then removed and the list cleared, so a later addToMap starts fresh.
			super.removeFromMap();
			if (throughPointMarkerList != null
					&& throughPointMarkerList.size() > 0) {
				for (int i = 0; i < throughPointMarkerList.size(); i++) {
					throughPointMarkerList.get(i).remove();
				}
				throughPointMarkerList.clear();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
