// Stand-in for the RxHttp entry point as the app calls it (no registry serves these names):
// n(path) starts a form POST to baseUrl + path.
package l.f.i;

public class p {
    /** Set at start-up from the base_url setting. */
    public static String baseUrl;

    public static r n(String path) {
        return new r(baseUrl + path);
    }
}
