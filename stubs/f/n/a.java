// Stand-in for the multidex installer as the app calls it: a JVM has no secondary dex files to
// load, so there is nothing to install.
package f.n;

import android.content.Context;

public class a {
    public static void l(Context context) {
    }
}
