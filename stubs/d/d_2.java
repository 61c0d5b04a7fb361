// Stand-in for the EpMedia video-editing library (no registry serves it); the real work is done with mp4parser / jcodec.
package d;

/** A video input: path, optional clip range in seconds and optional caption. */
public class d_2 {
    final String path;
    int start, length = -1;
    String text;

    public d_2(String path) {
        this.path = path;
    }

    public d_2 a(int start, int length) {
        this.start = start;
        this.length = length;
        return this;
    }

    public d_2 b(String text) {
        this.text = text;
        return this;
    }
}
