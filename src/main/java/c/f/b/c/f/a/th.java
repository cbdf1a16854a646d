package c.f.b.c.f.a;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class th extends c.f.b.c.c.n.n.a_2 {
    public static final Parcelable.Creator<th> CREATOR = new sh();

    public yi1 k;

    public final mn c;

    public final ApplicationInfo d;

    public final String e;

    public final List<String> f;

    public final PackageInfo g;

    public final String h;

    public final boolean i;

    public final String j;

    public String l;

    public final Bundle b_4;

    public th(Bundle bundle, mn info, ApplicationInfo applicationInfo, String name, List<String> strings, PackageInfo packageInfo, String label, boolean flag, String tag, yi1 extra, String note) {
        this.b_4 = bundle;
        this.c = info;
        this.e = name;
        this.d = applicationInfo;
        this.f = strings;
        this.g = packageInfo;
        this.h = label;
        this.i = flag;
        this.j = tag;
        this.k = extra;
        this.l = note;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = b.y.s.b(parcel);
        b.y.s.J0(parcel, 1, this.b_4, false);
        b.y.s.P0(parcel, 2, this.c, flags, false);
        b.y.s.P0(parcel, 3, this.d, flags, false);
        b.y.s.Q0(parcel, 4, this.e, false);
        b.y.s.S0(parcel, 5, this.f, false);
        b.y.s.P0(parcel, 6, this.g, flags, false);
        b.y.s.Q0(parcel, 7, this.h, false);
        boolean flag = this.i;
        b.y.s.I0(parcel, 8, flag);
        b.y.s.Q0(parcel, 9, this.j, false);
        b.y.s.P0(parcel, 10, this.k, flags, false);
        b.y.s.Q0(parcel, 11, this.l, false);
        b.y.s.b1(parcel, start);
    }
}
