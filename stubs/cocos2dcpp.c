/*
 * 桩：代替原生库 libcocos2dcpp.so（Cocos2d-x 引擎和游戏的 C++ 代码）。
 * 只有 nativeBuy：把收到的购买类型经 android.util.Log 报告（标签 cocos2dcpp）。
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_milaro_diguofenzheng_CastleInTheFog_nativeBuy(JNIEnv *env, jobject self, jint buyType)
{
	char text[32];
	snprintf(text, sizeof text, "nativeBuy %d", (int) buyType);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, text));
}
