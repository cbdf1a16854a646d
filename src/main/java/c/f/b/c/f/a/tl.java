package c.f.b.c.f.a;

public interface tl {
    void a(iu item);
}
