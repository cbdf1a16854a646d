package c.f.b.c.f.a;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class tk2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        boolean flag = false;
        String title = null;
        String description = null;
        String tag = null;
        String extra = null;
        Bundle bundle = null;
        long time = 0;
        int count = 0;
        String key = null;
        int end = b.y.s.G0(parcel);
        long duration = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The lower 16 bits of the header hold the field id.
            switch (65535 & readInt) {
                case 2:
                    key = b.y.s.I(parcel, readInt);
                    break;
                case 3:
                    time = b.y.s.v0(parcel, readInt);
                    break;
                case 4:
                    title = b.y.s.I(parcel, readInt);
                    break;
                case 5:
                    description = b.y.s.I(parcel, readInt);
                    break;
                case 6:
                    tag = b.y.s.I(parcel, readInt);
                    break;
                case 7:
                    bundle = b.y.s.E(parcel, readInt);
                    break;
                case 8:
                    flag = b.y.s.r0(parcel, readInt);
                    break;
                case 9:
                    duration = b.y.s.v0(parcel, readInt);
                    break;
                case 10:
                    extra = b.y.s.I(parcel, readInt);
                    break;
                case 11:
                    count = b.y.s.u0(parcel, readInt);
                    break;
                default:
                    b.y.s.D0(parcel, readInt);
                    break;
            }
        }
        b.y.s.Q(parcel, end);
        return new uk2(key, time, title, description, tag, bundle, flag, duration, extra, count);
    }

    @Override
    public final Object[] newArray(int size) {
        return new uk2[size];
    }
}
