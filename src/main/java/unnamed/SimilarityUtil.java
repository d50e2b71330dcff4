/*
 * Ranks candidate words against typed input. similarity gives an edit-distance-style cost where
 * lower means closer, findClosestMatch picks the cheapest candidate, and sortedKeys orders
 * prediction keys by descending count. The cost charges 1 for a change, insertion or deletion, but
 * only 0.1 per character when the candidate just extends the input.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SimilarityUtil {

	/**
	 * nextWords and nextCounts are parallel lists of equal length. A lower score wins; on an equal
	 * score the higher count wins, and on an equal count the earlier word stays. An empty list
	 * returns an empty string.
	 */
	public static String findClosestMatch(String word,
			ArrayList<String> nextWords, ArrayList<Integer> nextCounts) {
		double minScore = 1000000;
		int maxCount = 0;
		String suggest = "";
		for (int i = 0; i < nextWords.size(); i++) {
			String nextWord = nextWords.get(i);
			int count = nextCounts.get(i);
			// compute similarity score
			double score = similarity(word, nextWord);
			if (score < minScore || (score == minScore && count > maxCount)) {
				minScore = score;
				maxCount = count;
				suggest = nextWord;
			}
		}
		return suggest;
	}

	/**
	 * Keys with equal counts keep the map's iteration order, since Collections.sort is stable.
	 */
	static public ArrayList<String> sortedKeys(Map<String, Integer> predictions) {
		ArrayList<String> s = new ArrayList<String>();
		List<Map.Entry<String, Integer>> entries = sortByValueDesc(predictions);
		for (Map.Entry<String, Integer> entry : entries) {
			s.add(entry.getKey());
		}
		return s;
	}

	static <K, V extends Comparable<? super V>> List<Map.Entry<K, V>> sortByValueDesc(
			Map<K, V> map) {
		List<Map.Entry<K, V>> arrayToSort = new ArrayList<Map.Entry<K, V>>(
				map.entrySet());

		Collections.sort(arrayToSort, new Comparator<Map.Entry<K, V>>() {
			@Override
			public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
				// The arguments are swapped, so the largest values come first.
				return o2.getValue().compareTo(o1.getValue());
			}
		});
		return arrayToSort;
	}

	public static double similarity(String s1, String s2) {
		// longer is always s1 and shorter always s2, whatever their lengths.
		String longer = s1, shorter = s2;
		int longerLength = longer.length();
		int shorterLength = shorter.length();
		if (s1.compareTo(s2) == 0) {
			return 0.0;
		}
		// s2 starts with s1: cheap completion cost
		if (longerLength < shorterLength
				&& s2.substring(0, longerLength).compareTo(s1) == 0) {
			// "hel" against "hello" returns 0.2: two missing letters at 0.1 each.
			return (shorterLength - longerLength) * 0.1;
		}
		int i, j;
		// d[i][j] is the cost of turning the first i chars of s1 into the first j chars of s2; row
		// and column 0 are plain counts of deletions or insertions.
		double[][] d = new double[longerLength + 1][shorterLength + 1];
		for (i = 0; i <= longerLength; i++) {
			d[i][0] = i * 1.0;
		}

		for (j = 0; j <= shorterLength; j++) {
			d[0][j] = j * 1.0;
		}

		for (i = 0; i < longerLength; i++) {
			char ithChar = s1.charAt(i);
			for (j = 0; j < shorterLength; j++) {
				if (ithChar == s2.charAt(j)) {
					d[i + 1][j + 1] = d[i][j];
				} else {
					double changeChar = d[i][j] + 1;
					double addChar = d[i + 1][j];
					// An insertion costs only 0.1 when it comes after the last char of s1 and at a
					// column past s1's length, so extra letters trailing in s2 are cheap; anywhere
					// else it costs 1.
					if (i == longerLength - 1 && j > longerLength - 1) {
						addChar += 0.1;
					} else {
						addChar += 1;
					}
					double deleteChar = d[i][j + 1] + 1;
					double editDist = changeChar;
					if (editDist > addChar) {
						editDist = addChar;
					}
					if (editDist > deleteChar) {
						editDist = deleteChar;
					}
					d[i + 1][j + 1] = editDist;
				}
			}
		}

		return d[longerLength][shorterLength];
	}
}
