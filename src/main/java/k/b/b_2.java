package k.b;

/**
 * 型Tの値とエラーを受け取るコールバック。
 *
 * @param <T> 受け取る値の型。
 */
public interface b_2<T> {

    /**
     * Of these callbacks, only a carries an error and only j carries a value of type T.
     */
    void a(Throwable error);

    void b();

    void h(org.reactivestreams.Subscription handle);

    void j(T value);
}
