package c.f.b.c.f.a;

import android.app.Activity;
import android.app.Application;

public final class ti2 implements xi2 {

    public final Activity a;

    public ti2(Activity activity) {
        this.a = activity;
    }

    @Override
    public final void a(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        activityLifecycleCallbacks.onActivityPaused(this.a);
    }
}
