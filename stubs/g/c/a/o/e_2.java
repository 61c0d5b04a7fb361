// Stand-in for QMUI's display helper as the app calls it: dp to px.
package g.c.a.o;

import android.content.res.Resources;

public class e_2 {
    public static int b(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
