package c.f.b.c.f.a;

import com.google.android.gms.ads.internal.zza;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public final class tl0 {

    public final q50 a;

    public final s60 b;

    public final g70 c_4;

    public final p70 d;

    public final r90 e;

    public final Executor f;

    public final sb0 g;

    public final iy h;

    public final zza i;

    public final m60 j;

    public final xk k;

    public final uo0 p;

    public final gx1 l;

    public final k90 m;

    public final su0 n;
    public final nl1 o;

    public tl0(q50 adListeners, s60 impressionListeners, g70 appEventListeners, p70 clickListeners, r90 videoListeners, Executor executor, sb0 viewListeners, iy viewTracker, zza delegate, m60 eventListeners, xk monitor, gx1 sessionHolder, k90 adEvents, su0 signals, nl1 requestInfo, uo0 reporter) {
        this.a = adListeners;
        this.b = impressionListeners;
        this.c_4 = appEventListeners;
        this.d = clickListeners;
        this.e = videoListeners;
        this.f = executor;
        this.g = viewListeners;
        this.h = viewTracker;
        this.i = delegate;
        this.j = eventListeners;
        this.k = monitor;
        this.l = sessionHolder;
        this.m = adEvents;
        this.n = signals;
        this.o = requestInfo;
        this.p = reporter;
    }

    public static fr1<?> a(bs adView, String name, String value) {
        un future = new un();
        adView.w().P(new fm0(future));
        adView.m0(name, value, null);
        return future;
    }

    public final void b(bs adView, boolean flag) {
        adView.w().W0(new wl0(this), this.c_4, this.d, new vl0(this), new yl0(this), flag, null, this.i, new em0(this), this.k, this.n, this.o, this.p);
        adView.setOnTouchListener(new xl0(this));
        adView.setOnClickListener(new am0(this));
        if (jp2.j.f.a(g0.i1).booleanValue()) {
            ao1 session = this.l.c;
            if (session != null) {
                session.zzb(adView.getView());
            }
        }
        g.O0(adView, this.f);
        g.O0(new zl0(adView), this.f);
        g.P0(adView.getView());
        adView.l("/trackActiveViewUnit", new dm0(this, adView));
        iy tracker = this.h;
        tracker.k = new WeakReference<>(adView);
        if (!jp2.j.f.a(g0.l0).booleanValue()) {
            synchronized (this.j) {
                this.j.O0(new q60(new bm0(adView)), this.f);
            }
        }
    }
}
