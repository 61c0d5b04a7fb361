// Stand-in for a logging switch the app turns on at start (no registry serves this name).
package g.b.a;

public class j_2 {
    public static boolean enabled;

    public static void i(boolean enabled) {
        j_2.enabled = enabled;
    }
}
