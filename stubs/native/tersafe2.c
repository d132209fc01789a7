/*
 * Stand-in for libtersafe2, the anti-cheat library that com.tencent.tersafe2.TP2Sdk loads. The
 * real protection can't be had here: this library takes TP2Sdk's four calls, prints each one on
 * stderr and answers 0 (success), so the game's code runs as it would with the SDK.
 */
#include <jni.h>
#include <stdio.h>

static void print_call(JNIEnv *env, const char *name, jstring text)
{
    const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
    fprintf(stderr, "tersafe2: %s \"%s\"\n", name, chars ? chars : "");
    fflush(stderr);
    if (chars)
        (*env)->ReleaseStringUTFChars(env, text, chars);
}

JNIEXPORT jint JNICALL Java_com_tencent_tersafe2_TP2Sdk_init(JNIEnv *env, jclass cls, jint version)
{
    fprintf(stderr, "tersafe2: init 0x%x\n", version);
    fflush(stderr);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_tencent_tersafe2_TP2Sdk_sendCmd(JNIEnv *env, jclass cls, jstring cmd)
{
    print_call(env, "sendCmd", cmd);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_tencent_tersafe2_TP2Sdk_sendStr(JNIEnv *env, jclass cls, jstring str)
{
    print_call(env, "sendStr", str);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_tencent_tersafe2_TP2Sdk_onUserLogin(JNIEnv *env, jclass cls,
        jint platform, jint flag, jstring openId, jstring accessToken)
{
    fprintf(stderr, "tersafe2: onUserLogin platform %d flag %d\n", platform, flag);
    print_call(env, "onUserLogin openId", openId);
    print_call(env, "onUserLogin token", accessToken);
    return 0;
}
