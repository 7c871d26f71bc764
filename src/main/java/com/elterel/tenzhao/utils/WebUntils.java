package com.elterel.tenzhao.utils;

/**
 * Link routing for in-app web pages.
 */
public class WebUntils {

    /**
     * The link to open, trimmed of surrounding blanks ("" for null). The sentinel "NEAR_BY_INSIDE"
     * (native nearby screen) passes through unchanged, and links without "http" are not rewritten,
     * so that app-scheme links still reach BlackWebViewActivity.
     */
    public static String getalidateURL(String url) {
        if (url == null) {
            return "";
        }
        return url.trim();
    }
}
