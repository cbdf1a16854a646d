package c.f.b.c.f.a;

import org.json.JSONException;

public final class tk1 implements mq1 {

    public final ik1 a;

    @Override
    public final fr1 b(Object obj) throws jq0, kh1, JSONException {
        return c.f.b.c.c.p.f_2.f2(this.a.a(obj));
    }

    public tk1(ik1 converter) {
        this.a = converter;
    }
}
