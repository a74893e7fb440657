// Stand-in for the B4A runtime library (anywheresoftware.b4a.keywords.Regex).
package anywheresoftware.b4a.keywords;

public class Regex {
    /** Splits the text around the pattern; trailing empty strings are dropped, an empty text gives one empty string. */
    public static String[] Split(String pattern, String text) {
        return text.split(pattern);
    }
}
