package com.rentalio.services.utility;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ServiceUtility {

    /**
     * The invalidFields object of an error body: field name to error code.
     */
    public static Map<String, Integer> jsontoMap(JSONObject object) throws JSONException {
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.getInt(key));
        }
        return map;
    }
}
