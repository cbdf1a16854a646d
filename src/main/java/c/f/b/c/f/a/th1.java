package c.f.b.c.f.a;

import java.util.Deque;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingDeque;

import javax.annotation.concurrent.GuardedBy;

public final class th1<T> {
    @GuardedBy("this")
    public final Deque<fr1<T>> a = new LinkedBlockingDeque();

    public final ir1 c;

    public final Callable<T> b;

    public th1(Callable<T> callable, ir1 executor) {
        this.b = callable;
        this.c = executor;
    }

    // Submits the callable until the deque holds the requested number of entries.
    public final synchronized void a(int count) {
        int size = count - this.a.size();
        for (int i = 0; i < size; i++) {
            this.a.add(this.c.e(this.b));
        }
    }

    public final synchronized fr1<T> b() {
        a(1);
        return this.a.poll();
    }
}
