/* Stand-in for the app's native ffmpeg library libNativeKit: com.elvania.ffmpeg.NativeKit.run(String[]) runs Debian's
 * ffmpeg with the arguments after argv[0], stdin from /dev/null, and returns true when it exits with code 0. */
#include <jni.h>
#include <fcntl.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>
#include <unistd.h>

JNIEXPORT jboolean JNICALL Java_com_elvania_ffmpeg_NativeKit_run(JNIEnv *env, jobject self, jobjectArray args) {
    jsize n = (*env)->GetArrayLength(env, args);
    char **argv = calloc(n + 2, sizeof(char *));
    argv[0] = strdup("ffmpeg");
    for (jsize i = 1; i < n; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, args, i);
        const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
        argv[i] = strdup(c ? c : "");
        if (c) (*env)->ReleaseStringUTFChars(env, s, c);
    }
    argv[n > 0 ? n : 1] = NULL;
    int status = -1;
    pid_t pid = fork();
    if (pid == 0) {
        int in = open("/dev/null", O_RDONLY);
        dup2(in, 0);
        execvp("ffmpeg", argv);
        _exit(127);
    }
    if (pid > 0) waitpid(pid, &status, 0);
    for (jsize i = 0; i < n || i == 0; i++) free(argv[i]);
    free(argv);
    return pid > 0 && WIFEXITED(status) && WEXITSTATUS(status) == 0 ? JNI_TRUE : JNI_FALSE;
}
