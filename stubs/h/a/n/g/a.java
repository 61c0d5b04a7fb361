// Stand-in for the RxJava observer as the app calls it (no registry serves this name).
package h.a.n.g;

public interface a<T> {
    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
