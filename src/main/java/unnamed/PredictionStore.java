/*
 * Keeps word-pair counts for next-word prediction. predictions maps a joined "word1_word2" key to
 * a count, and wordMap maps each first word to the set of words seen after it. loadFromAssets
 * fills both from a text file, one pair per line, calling setCount and addNextWord for each line.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class PredictionStore {
	Context context;
	public Map<String, Integer> predictions;
	private Map<String, HashSet<String>> wordMap;

	// storage for storing prediction data
	public PredictionStore(Context context) {
		this.context = context;
		predictions = new HashMap<String, Integer>();
		wordMap = new HashMap<String, HashSet<String>>();
	}

	public void setCount(String word1, String word2, int count) {
		String key = joinKey(word1, word2);
		predictions.put(key, count);
	}

	public void addNextWord(String word1, String word2) {
		HashSet<String> nextWords = wordMap.get(word1);
		if (nextWords != null) {
			nextWords.add(word2);
		} else {
			nextWords = new HashSet<String>();
			nextWords.add(word2);
			wordMap.put(word1, nextWords);
		}
	}

	/**
	 * Returns 0 for an unknown pair, so a missing pair looks the same as a stored zero.
	 */
	public int getCount(String word1, String word2) {
		String key = joinKey(word1, word2);
		if (predictions.get(key) != null) {
			return predictions.get(key);
		} else {
			return 0;
		}
	}

	/**
	 * Returns null, not an empty set, for a word never seen first. The returned set is the stored
	 * object, so changing it changes the store.
	 */
	public HashSet<String> getNextWords(String word1) {
		return wordMap.get(word1);
	}

	public void loadFromAssets(String filename) throws IOException {

		InputStream file = context.getAssets().open(filename);
		BufferedReader in = new BufferedReader(new InputStreamReader(file));

		String inputLine;

		while ((inputLine = in.readLine()) != null) {
			// Fields are split on single spaces: field 0 is the first word, field 1 the next word,
			// field 3 the count, and field 2 is never read. For "good morning x 42" this stores
			// good_morning = 42 and adds morning to good's set. A repeated pair overwrites its
			// count with the later line. A line with fewer than four fields or a non-numeric count
			// throws and stops the load.
			String[] splited = inputLine.split(" ");
			String word1 = splited[0];
			String word2 = splited[1];
			int count = Integer.parseInt(splited[3]);
			setCount(word1, word2, count);
			addNextWord(word1, word2);
		}
		in.close();
		return;
	}

	public static String joinKey(String word1, String word2) {
		return word1 + "_" + word2;
	}
}
