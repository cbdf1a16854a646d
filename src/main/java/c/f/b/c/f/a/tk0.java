package c.f.b.c.f.a;

public final class tk0 implements xq1 {

    public final ng1 a;

    public final rg1 b;

    public tk0(ng1 request, rg1 response) {
        this.a = request;
        this.b = response;
    }

    @Override
    public final void a(Throwable throwable) {
    }

    @Override
    public final void onSuccess(Object obj) {
        ((bs) obj).l0(this.a, this.b);
    }
}
