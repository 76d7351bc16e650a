/*
 * Stand-in for the game's native library (libgame.so). The Cocos2d-x engine, its scenes and its
 * Lua scripts are not rebuilt here: each JNI function that the Java side calls prints one line to
 * stderr (through java.lang.System.err) naming the call and its arguments, and does nothing else.
 */
#include <jni.h>
#include <stdio.h>

static void print_call(JNIEnv *env, const char *line)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID errField = (*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;");
    jobject err = (*env)->GetStaticObjectField(env, system, errField);
    jclass printStream = (*env)->GetObjectClass(env, err);
    jmethodID println = (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT jboolean JNICALL Java_com_ixviro_misc_CFPromos_nativeBackKeyAction(JNIEnv *env, jclass cls)
{
    print_call(env, "nativeBackKeyAction()");
    /* The stand-in game has no scene to go back to. */
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_ixviro_misc_CFPromos_nativeSetVariable(JNIEnv *env, jclass cls,
        jstring name, jstring value)
{
    char line[1024];
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    const char *v = (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(line, sizeof line, "nativeSetVariable(%s, %s)", n, v);
    (*env)->ReleaseStringUTFChars(env, name, n);
    (*env)->ReleaseStringUTFChars(env, value, v);
    print_call(env, line);
}

JNIEXPORT void JNICALL Java_com_ixviro_misc_CFDialog_nativeSaveGameState(JNIEnv *env, jclass cls)
{
    print_call(env, "nativeSaveGameState()");
}

JNIEXPORT void JNICALL Java_com_ixviro_misc_CFDialog_nativeGoToMainMenu(JNIEnv *env, jclass cls)
{
    print_call(env, "nativeGoToMainMenu()");
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxActivity_nativeClearCacheFolder(JNIEnv *env, jclass cls)
{
    print_call(env, "nativeClearCacheFolder()");
}
