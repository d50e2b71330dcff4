/*
 * Fills a PredictionStore from the asset prediction.txt on an AsyncTask worker thread. A missing
 * file or read error is only printed, leaving the store with whatever lines were read before it.
 * The task returns null because it has no result type.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.FileNotFoundException;
import java.io.IOException;

public class PredictionLoadTask extends AsyncTask<Void, String, Void> {
	PredictionStore predictionStore;
	Context context;

	public PredictionLoadTask(Context context, PredictionStore predictionStore) {
		this.context = context;
		this.predictionStore = predictionStore;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadPredictions(params);
	}

	protected Void loadPredictions(Void... params) {
		try {
			predictionStore.loadFromAssets("prediction.txt");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
