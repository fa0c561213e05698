/*
 * URL-encodes text for use as a form or query value.
 */
package com.tallerel.framework.utils;

import java.net.URLEncoder;

public class UrlEncodeUtil {

    /**
     * UTF-8编码，null编码为空串
     */
    public static String encode(String str) {
        if (str == null) {
            return "";
        }
        try {
            // URLEncoder follows form encoding, so a space becomes "+" rather than "%20".
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
