/*
 * Runs AppDataFetcher.fetchCategoryUrls for one category and subcategory on an AsyncTask worker
 * thread and reports the result through AppFetchCallback on the UI thread. The network state is
 * read once in the constructor, so a task built while offline fails even if the connection returns
 * before execute. doInBackground and onPostExecute only forward to fetchInBackground and
 * deliverResult.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;

public class AppFetchTask extends
		AsyncTask<Void, String, Boolean> {
	Context context;
	String category, subcategory;
	AppFetchCallback callback;
	String[] results;
	boolean networkAvailable;

	public AppFetchTask(Context context,
			String category, String subcategory,
			AppFetchCallback callback) {
		this.context = context;
		// Must come after the context assignment above, since isNetworkConnected reads context.
		this.networkAvailable = isNetworkConnected();
		this.callback = callback;
		this.category = category;
		this.subcategory = subcategory;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return fetchInBackground(params);

	}

	@Override
	protected void onPostExecute(Boolean result) {
		deliverResult(result);
	}

	protected Boolean fetchInBackground(Void... params) {

		if (Looper.myLooper() == null) {
			Looper.prepare();
		}

		// if network is available load urls from web
		if (networkAvailable) {
			// Both names are required. Success is reported even when fetchCategoryUrls returns an
			// empty array.
			if (category != null && subcategory != null) {
				AppDataFetcher fetcher = new AppDataFetcher();
				results = fetcher
						.fetchCategoryUrls(category, subcategory);
				Log.w("msg", "6--" + Arrays.toString(results));
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	protected void deliverResult(Boolean result) {
		super.onPostExecute(result);
		// true delivers the fetched array, which may be empty; false means the device was offline
		// at construction or a category or subcategory was null.
		if (result) {
			callback.onSuccess(results);
		} else {
			callback.onFailure();
		}
	}

	private boolean isNetworkConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager
				.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	public interface AppFetchCallback {
		void onSuccess(String[] urls);

		void onFailure();
	}
}
