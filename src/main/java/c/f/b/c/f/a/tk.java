package c.f.b.c.f.a;

import android.content.Context;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class tk implements yk {
    @Override
    public final fr1<Map<String, String>> a(Context context, Set<String> set) {
        return c.f.b.c.c.p.f_2.f2(Collections.emptyMap());
    }
}
