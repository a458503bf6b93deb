// Stand-in for Facebook's Android SDK 3 model.GraphObject: a Graph reply's JSON object. Its
// properties are the JSON values themselves: a JSONArray, a JSONObject, a String or a number, and
// null when missing.
package com.facebook.model;

import org.json.JSONObject;

/**
 * Facebook's GraphObject is an interface; this stub is a class over a JSONObject.
 */
public class GraphObject {
	private final JSONObject json;

	public GraphObject(JSONObject json) {
		this.json = json;
	}

	public Object getProperty(String propertyName) {
		Object value = json.opt(propertyName);
		return (value == JSONObject.NULL) ? null : value;
	}
}
