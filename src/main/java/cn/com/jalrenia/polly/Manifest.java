/*
 * Holds the name of a custom permission as a string constant for code that must refer to it.
 */
package cn.com.jalrenia.polly;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN="cn.com.jalrenia.polly.openadsdk.permission.TT_PANGOLIN";
    }
}
