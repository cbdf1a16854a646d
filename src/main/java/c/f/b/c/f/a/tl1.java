package c.f.b.c.f.a;

import android.os.IInterface;

public interface tl1 extends IInterface {
    void E5(c.f.b.c.d.a_2 wrapper);

    void M2(c.f.b.c.d.a_2 wrapper, c.f.b.c.d.a_2 otherWrapper);

    boolean S3(c.f.b.c.d.a_2 wrapper);

    c.f.b.c.d.a_2 V1(String name, c.f.b.c.d.a_2 wrapper, String type, String format, String source, String target, String extra, String label, String tag);

    String W4();

    void h1(c.f.b.c.d.a_2 wrapper, c.f.b.c.d.a_2 otherWrapper);

    void k1(c.f.b.c.d.a_2 wrapper);

    c.f.b.c.d.a_2 v4(String name, c.f.b.c.d.a_2 wrapper, String type, String format, String source, String target);

    c.f.b.c.d.a_2 x3(String name, c.f.b.c.d.a_2 wrapper, String type, String format, String source, String target, String extra, String label, String tag);
}
