// Stand-in for RxHttp's form-POST request (no registry serves these names).
package l.f.i;

import com.rxjava.rxlife.f_2;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class r {
    public final String url;
    private final StringBuilder form = new StringBuilder();

    r(String url) {
        this.url = url;
    }

    /** Adds a form field. */
    public r q(String key, Object value) {
        if (form.length() > 0) {
            form.append('&');
        }
        form.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
        return this;
    }

    public String form() {
        return form.toString();
    }

    /** The answer, parsed from JSON into the given class. */
    public <T> f_2<T> b(Class<T> type) {
        return new f_2<>(this, type);
    }
}
