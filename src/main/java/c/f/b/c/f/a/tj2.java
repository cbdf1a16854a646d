package c.f.b.c.f.a;

public interface tj2 {
    void J0();
}
