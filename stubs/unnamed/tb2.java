// Stands in for OkHttp's TaskRunner holder; the real client's dispatcher runs the exchange here.
package unnamed;

public final class tb2 {
    public static final tb2 h = new tb2();
}
