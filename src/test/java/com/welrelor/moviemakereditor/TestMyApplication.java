package com.welrelor.moviemakereditor;

/**
 * Robolectric starts this in place of MyApplication ("Test" + the application's name). It makes the JVM say what a device
 * says (java.vm.name "Dalvik"), which is how Retrofit and OkHttp tell they run on Android: Retrofit then answers its
 * callbacks on the main thread, as the app's screens expect, instead of on OkHttp's threads.
 */
public class TestMyApplication extends MyApplication {
    static {
        // The static block runs when the class loads, before any instance exists and so before its
        // onCreate.
        System.setProperty("java.vm.name", "Dalvik");
    }
}
