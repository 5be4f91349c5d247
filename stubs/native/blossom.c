/*
 * Stand-in for the app's native library "blossom" (libblossom.so), which is not part of the sources.
 * It only lets BlossomTextUtil load; getBlossomName() answers an empty name, never the package name,
 * so the protection check in HttpUtils.httpGet stays in force.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_zenvevel_android_util_text_BlossomTextUtil_getBlossomName(JNIEnv *env, jclass cls) {
	return (*env)->NewStringUTF(env, "");
}
