package com.rentalio.epubreader;

import org.json.JSONObject;

/**
 * Writes a call of a page script function: the name and its arguments as JavaScript values.
 */
public class JsCommandBuilder {
    public static String build(String function, Object... args) {
        StringBuilder call = new StringBuilder(function).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                call.append(',');
            }
            Object arg = args[i];
            call.append(arg instanceof String ? JSONObject.quote((String) arg) : String.valueOf(arg));
        }
        return call.append(')').toString();
    }
}
