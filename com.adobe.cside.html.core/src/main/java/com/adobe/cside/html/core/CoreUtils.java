package com.adobe.cside.html.core;

import java.util.ArrayList;

public class CoreUtils {

    /**
     * Joins the values with the separator between them; an empty list gives "".
     */
    public static String join(String separator, ArrayList<String> values) {
        return String.join(separator, values);
    }
}
