#include <jni.h>

// SERVER_URL is the bayan server's base URL, ending in "/": the build passes it in
// from its setting server.url, so that both strings below follow one setting.
#ifndef SERVER_URL
#error "build with -DSERVER_URL=\"http://host:port/\""
#endif

// MainActivity_N.main_main: every "main_main + x.php" call of the app is made under it
extern "C" JNIEXPORT jstring JNICALL
Java_islam_bayan_lecture_audio_video_molana_MainActivity_1N_stringFromJNI(JNIEnv *env, jclass) {
    return env->NewStringUTF(SERVER_URL);
}

// PopUpTask.url: the app's configuration, read in PopUpTask.onPostExecute
extern "C" JNIEXPORT jstring JNICALL
Java_islam_naats_helper_1s3_PopUpTask_poptask(JNIEnv *env, jclass) {
    return env->NewStringUTF(SERVER_URL "app_config.php");
}
