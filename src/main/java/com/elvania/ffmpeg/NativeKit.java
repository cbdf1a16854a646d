/*
 * Loads the NativeKit native library when the class is first initialized and wraps its run method.
 * runCommand copies the caller's arguments one slot up and puts a fixed string in slot zero before
 * calling run and returning its result.
 */
package com.elvania.ffmpeg;

import app.util.AppUtils;

public final class NativeKit {

    static {
        System.loadLibrary("NativeKit");
    }

    public static NativeKit instance;
    public static NativeKit getInstance() {
        if (instance == null) {
            instance = new NativeKit();
        }
        return instance;
    }

    public final native boolean run(String[] args);

    public boolean runCommand(String[] args) {
        String[] fullArgs = new String[args.length + 1];
        AppUtils.logError(new StringBuilder().append("process: "), fullArgs.toString(), "");
        fullArgs[0] = "com/elvania/ffmpeg";
        System.arraycopy(args, 0, fullArgs, 1, args.length);
        return this.run(fullArgs);
    }
}
