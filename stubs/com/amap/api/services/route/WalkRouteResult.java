// Stand-in for the AMap search SDK: a walk route result; the app ignores it.
package com.amap.api.services.route;

public class WalkRouteResult {
}
