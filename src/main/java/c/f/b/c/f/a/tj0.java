package c.f.b.c.f.a;

import java.util.concurrent.Executor;

public final class tj0 implements t62 {

    public final d72<Executor> a;

    public final d72<ry> b;

    public final d72<sb0> c;

    public tj0(d72<Executor> executorProvider, d72<ry> stateProvider, d72<sb0> listenerProvider) {
        this.a = executorProvider;
        this.b = stateProvider;
        this.c = listenerProvider;
    }

    @Override
    public final Object get() {
        return new qj0(this.a.get(), this.b.get(), this.c.get());
    }
}
