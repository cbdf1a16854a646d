package c.f.b.c.f.a;

public final class tj1 implements Cloneable {
    public boolean b;
    public int c;

    @Override
    public final Object clone() {
        try {
            return (tj1) super.clone();
        } catch (CloneNotSupportedException unused) {
            throw new AssertionError();
        }
    }
}
