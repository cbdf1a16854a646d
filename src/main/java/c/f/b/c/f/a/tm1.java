package c.f.b.c.f.a;

public final class tm1 implements l22<qm1.a_2> {
}
