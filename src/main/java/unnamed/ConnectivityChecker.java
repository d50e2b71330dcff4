/*
 * Holds one shared instance that reports whether the device has a usable network. getInstance
 * stores the given context in a static field, but isNetworkAvailable queries the context passed to
 * it.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityChecker {
	private static ConnectivityChecker instance = new ConnectivityChecker();
	static Context mContext;
	ConnectivityManager mConnectivityManager;
	boolean mIsInternetPresent = false;

	public static ConnectivityChecker getInstance(Context context) {
		mContext = context;
		return instance;
	}

	public boolean isNetworkAvailable(Context context) {
		try {
			mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = mConnectivityManager
					.getActiveNetworkInfo();

			// Online only when an active network exists and is both available and connected. If
			// anything throws, the last stored result is returned, which is false before any
			// successful check.
			if (networkInfo != null && networkInfo.isAvailable()
					&& networkInfo.isConnected()) {
				mIsInternetPresent = true;
			} else {
				mIsInternetPresent = false;
			}
		} catch (Exception e) {
			System.out.println("CheckConnectivity Exception: "
					+ e.getMessage());
			Log.v("connectivity", e.toString());
		}
		return mIsInternetPresent;
	}
}
