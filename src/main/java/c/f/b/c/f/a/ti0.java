package c.f.b.c.f.a;

public final class ti0 implements mq1 {

    public final fr1 a;

    @Override
    public final fr1 b(Object obj) {
        if (obj != null) {
            return this.a;
        }
        return new cr1.a_2(new wy0(yh1.INTERNAL_ERROR, "Retrieve required value in native ad response failed."));
    }

    public ti0(fr1 future) {
        this.a = future;
    }
}
