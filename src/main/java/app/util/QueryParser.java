/*
 * Splits a query string on & into a Hashtable mapping each name to its value.
 */
package app.util;

import java.util.Hashtable;

public class QueryParser {
	
	public static Hashtable<String, String> parseQuery(String queryInfo) {
		Hashtable<String, String> atts = new Hashtable<String, String>();
	    for(String str : queryInfo.split("&")) {
	      // Limit 2 keeps any further = in the value, so "a=1&b=x=y&c" gives a=1, b=x=y and c="".
	      // A repeated name keeps its last value.
	      String[] arr = str.split("=", 2);
	      if(arr.length == 2) {
	        atts.put(arr[0], arr[1]);
	      }else {
	    	atts.put(arr[0], "");
	      }
	    }
	    return atts;
	}
}
