/*
 * Stand-in for libemm, the device guard's native helper (com.zenraria.dingguard.NativeHelper), which
 * no registry serves. Its one native method gives the device's unique id, which the Java side hashes
 * (SM3), keeps and sends as the device id; no check is made on it here. Under Robolectric the device
 * is this machine: the id is its machine id (/etc/machine-id), or a new random id where it has none.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

JNIEXPORT jstring JNICALL Java_com_zenraria_dingguard_NativeHelper_getUmid(JNIEnv *env, jclass cls)
{
    char id[64] = "";
    FILE *f = fopen("/etc/machine-id", "r");
    if (f == NULL) {
        f = fopen("/proc/sys/kernel/random/uuid", "r");
    }
    if (f != NULL) {
        if (fgets(id, sizeof id, f) == NULL) {
            id[0] = '\0';
        }
        fclose(f);
    }
    id[strcspn(id, "\r\n")] = '\0';
    return (*env)->NewStringUTF(env, id);
}
