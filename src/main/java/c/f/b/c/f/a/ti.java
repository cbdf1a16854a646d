package c.f.b.c.f.a;

import android.os.IBinder;
import android.os.Parcel;

public final class ti extends l92 implements ui {
    public ti(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdCreator");
    }

    @Override
    public final IBinder f4(c.f.b.c.d.a_2 wrapper, ac adapter, int value) {
        Parcel data = J0();
        m92.c(data, wrapper);
        m92.c(data, adapter);
        data.writeInt(203404000);
        Parcel reply = H(1, data);
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        return binder;
    }
}
