// Stand-in for Baidu location's LocationClient: the app builds and configures it but never starts it.
package com.baidu.location;

import android.content.Context;

/**
 * Has no start method, so no location fix is ever delivered.
 */
public class LocationClient {
	public LocationClient(Context context) {}

	public void setLocOption(LocationClientOption option) {}
}
