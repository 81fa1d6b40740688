package com.selretor.FreeVideoGroupCall.GCM;

import android.text.TextUtils;

import java.util.Set;
import java.util.TreeSet;

public class Utils {

	/**
	 * The values in sorted order, joined with commas.
	 */
	public static String sortedToString(Set<String> values) {
		// TreeSet sorts as strings: {"3","1"} gives "1,3", but "10" comes before "2".
		return TextUtils.join(",", new TreeSet<String>(values));
	}
}
