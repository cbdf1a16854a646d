package c.f.b.c.f.a;

public final class th2 {
    public final int c;
    public final int b;
    public final int a;

    public th2(int first, int second, int third) {
        this.a = first;
        this.b = second;
        this.c = third;
    }
}
