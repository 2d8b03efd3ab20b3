package com.jalnorio.college.teacher.utils;

public class StringUtil {

    /**
     * 分数显示: 5.0 -> "5", 5.5 -> "5.5"
     */
    public static String doubleTrans(double d) {
        if (Math.round(d) - d == 0) {
            return String.valueOf((long) d);
        }
        return String.valueOf(d);
    }

    /**
     * HTML to plain text: line breaks and paragraph ends become new lines, tags are dropped and
     * the named entities decoded. Numeric ones such as "&#40;" stay; the callers turn those.
     */
    public static String fomatHTML(String html) {
        String text = html.replaceAll("(?i)<br\\s*/?>|</p>", "\n");
        return stripTags(text).replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&amp;", "&");
    }

    /**
     * Drops the HTML tags.
     */
    public static String stripTags(String html) {
        return html.replaceAll("<[^>]*>", "");
    }

    /**
     * @return true for null, "" and the text "null" (as the server sends empty fields)
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    /**
     * @return true for null or blank input
     */
    public static boolean isEmpty1(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
