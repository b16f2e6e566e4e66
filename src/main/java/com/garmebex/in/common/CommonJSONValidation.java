package com.garmebex.in.common;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class CommonJSONValidation {
    private final static Gson gson = new Gson();
    /**
     * Description:  Checks whether the given string is valid JSON
     * @param s      incoming String
     */
    public static boolean isJSONValid(String s) {
        // Any exception yields false. A null string makes Gson return null without throwing, so
        // null counts as valid.
        boolean valid = false;
        try {
            gson.fromJson(s, Object.class);
            valid = true;
        } catch(JsonSyntaxException ex) {
            valid = false;
        } catch (Exception ex) {
            valid = false;
        }
        return valid;
    }
}
