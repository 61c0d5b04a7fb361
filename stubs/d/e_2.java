// Stand-in for the EpMedia video-editing library (no registry serves it); the real work is done with mp4parser / jcodec.
package d;

/** Job listener: progress, then exactly one of failed / success. */
public interface e_2 {
    void a(float progress);

    void b();

    void c();
}
