package c.f.b.c.f.a;

import android.os.IBinder;
import android.os.IInterface;

public interface tj extends IInterface {
    IBinder O2(c.f.b.c.d.a_2 wrapper, String name, ac adapter, int value);
}
