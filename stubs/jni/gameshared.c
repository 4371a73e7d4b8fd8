/*
 * Stand-in for the native game library (libgameshared), which is not rebuilt here.
 * It holds SharedManager's native methods; each writes one line with its name and
 * arguments to stderr, so that what reaches the native side can be seen.
 */
#include <jni.h>
#include <stdio.h>

static void say(const char *what)
{
	fprintf(stderr, "gameshared: %s\n", what);
	fflush(stderr);
}

JNIEXPORT void JNICALL Java_com_evdetix_sdkbridge_SharedManager_TestCpp(JNIEnv *env, jclass cls)
{
	say("TestCpp");
}

JNIEXPORT void JNICALL Java_com_evdetix_sdkbridge_SharedManager_CallBackPay(JNIEnv *env, jclass cls,
		jint resultCode, jint rechargenumber)
{
	fprintf(stderr, "gameshared: CallBackPay %d %d\n", (int) resultCode, (int) rechargenumber);
	fflush(stderr);
}

JNIEXPORT void JNICALL Java_com_evdetix_sdkbridge_SharedManager_StartGame(JNIEnv *env, jclass cls)
{
	say("StartGame");
}

JNIEXPORT void JNICALL Java_com_evdetix_sdkbridge_SharedManager_StopGame(JNIEnv *env, jclass cls)
{
	say("StopGame");
}

JNIEXPORT void JNICALL Java_com_evdetix_sdkbridge_SharedManager_QuitGame(JNIEnv *env, jclass cls)
{
	say("QuitGame");
}
