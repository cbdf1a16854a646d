package c.f.b.c.f.a;

import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public interface th0 extends View.OnClickListener, View.OnTouchListener {
    Map<String, WeakReference<View>> A0();

    void A1(String key, View view, boolean flag);

    FrameLayout E3();

    JSONObject H();

    c.f.b.c.d.a_2 S0();

    hi2 T4();

    View Y2(String key);

    Map<String, WeakReference<View>> Y3();

    View m2();

    String o5();

    Map<String, WeakReference<View>> x2();
}
