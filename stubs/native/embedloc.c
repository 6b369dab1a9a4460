/* Stand-in for the positioning engine libembedloc: weighted centroid of the known access points heard, on the map of the strongest.
 * With logs on, each session writes loc_<session>_<time>.log into the log folder: a line for each scan, fix and loss. */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>

#define LOC(name) Java_com_ralnono_lbs_location_embedded_EmbeddedLocJNI_##name
enum { T_GPS = 1, T_WIFI = 2, T_BLE = 3 }; /* EmbeddedLocation.type */

typedef struct { char id[96]; int device, map; double x, y; } Ap;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static Ap *aps;
static int apCount, session = -1, nextSession, defaultMap = -1, forceMap, offSite;
static jboolean technos[7];
static jobject listener;
static int hasFix, fixMap;
static double fixX, fixY;
static float fixAcc;
static int fixType;
static FILE *logFile;

static void logLine(const char *format, ...) {
    if (!logFile) return;
    va_list args;
    va_start(args, format);
    vfprintf(logFile, format, args);
    va_end(args);
    fputc('\n', logFile);
}

/* Reads "id;mapId;x;y" lines of one AP file; returns the number read. */
static int readAps(const char *folder, const char *name, int device) {
    char path[1024], line[256];
    snprintf(path, sizeof path, "%s/%s", folder, name);
    FILE *f = fopen(path, "r");
    if (!f) return -1;
    int n = 0;
    while (fgets(line, sizeof line, f)) {
        Ap ap = { .device = device };
        if (sscanf(line, "%95[^;];%d;%lf;%lf", ap.id, &ap.map, &ap.x, &ap.y) != 4) continue;
        aps = realloc(aps, (apCount + 1) * sizeof(Ap));
        aps[apCount++] = ap;
        n++;
    }
    fclose(f);
    return n;
}

static int fileExists(JNIEnv *env, jstring folder, const char *name) {
    const char *dir = (*env)->GetStringUTFChars(env, folder, NULL);
    char path[1024];
    snprintf(path, sizeof path, "%s/%s", dir, name);
    (*env)->ReleaseStringUTFChars(env, folder, dir);
    FILE *f = fopen(path, "r");
    if (f) fclose(f);
    return f != NULL;
}

static void endSession(JNIEnv *env) {
    if (listener) (*env)->DeleteGlobalRef(env, listener);
    listener = NULL;
    free(aps);
    aps = NULL;
    apCount = 0;
    session = -1;
    hasFix = 0;
    offSite = 0;
    if (logFile) fclose(logFile);
    logFile = NULL;
}

static jobject newLocation(JNIEnv *env) {
    jclass cls = (*env)->FindClass(env, "com/ralnono/lbs/location/embedded/EmbeddedLocation");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(IDDFIZ)V");
    return (*env)->NewObject(env, cls, ctor, fixMap, fixX, fixY, fixAcc, fixType, JNI_FALSE);
}

static void call(JNIEnv *env, jobject target, const char *name, const char *sig, ...) {
    va_list args;
    va_start(args, sig);
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, target), name, sig);
    (*env)->CallVoidMethodV(env, target, m, args);
    va_end(args);
}

JNIEXPORT jint JNICALL LOC(init)(JNIEnv *env, jclass cls, jlong ts, jobject aListener, jstring folder,
        jboolean logs, jint terminal, jbooleanArray active, jint mode, jint motion, jstring logFolder) {
    pthread_mutex_lock(&lock);
    endSession(env);
    const char *dir = (*env)->GetStringUTFChars(env, folder, NULL);
    readAps(dir, "wap.txt", 0);
    readAps(dir, "Bap.txt", 1);
    (*env)->ReleaseStringUTFChars(env, folder, dir);
    if (apCount > 0) {
        (*env)->GetBooleanArrayRegion(env, active, 0, 7, technos);
        listener = (*env)->NewGlobalRef(env, aListener);
        session = nextSession++;
        if (logs) {
            const char *logDir = (*env)->GetStringUTFChars(env, logFolder, NULL);
            char path[1024];
            snprintf(path, sizeof path, "%s/loc_%d_%ld.log", logDir, session, (long) time(NULL));
            (*env)->ReleaseStringUTFChars(env, logFolder, logDir);
            if ((logFile = fopen(path, "w"))) setvbuf(logFile, NULL, _IOLBF, 0);
        }
    }
    int ret = session;
    pthread_mutex_unlock(&lock);
    return ret;
}

JNIEXPORT void JNICALL LOC(stop)(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    endSession(env);
    pthread_mutex_unlock(&lock);
}

/* [0] Wi-Fi, [1] BLE priority from the AP files of the package; -1 when the file is absent. */
JNIEXPORT jintArray JNICALL LOC(getLocationTechnoPriorities)(JNIEnv *env, jclass cls, jstring folder,
        jstring os, jstring maker, jstring model, jint sdk) {
    jint prio[2] = { fileExists(env, folder, "wap.txt") ? 1 : -1, fileExists(env, folder, "Bap.txt") ? 1 : -1 };
    jintArray ret = (*env)->NewIntArray(env, 2);
    (*env)->SetIntArrayRegion(env, ret, 0, 2, prio);
    return ret;
}

JNIEXPORT jstring JNICALL LOC(getVersion)(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "embedloc-standin 1.0");
}

JNIEXPORT jint JNICALL LOC(changeLocConfig)(JNIEnv *env, jclass cls, jlong ts, jbooleanArray active, jint motion) {
    pthread_mutex_lock(&lock);
    if (session >= 0) (*env)->GetBooleanArrayRegion(env, active, 0, 7, technos);
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT void JNICALL LOC(setDefaultMap)(JNIEnv *env, jclass cls, jint map, jboolean forced) {
    defaultMap = map;
    forceMap = forced;
}

/* Scan of one device (0 Wi-Fi, 1 BLE): ids, frequencies (unused), timestamps, RSSI in dBm. */
JNIEXPORT void JNICALL LOC(setRssi)(JNIEnv *env, jclass cls, jlong ts, jint count, jint device,
        jobjectArray ids, jintArray freqs, jlongArray stamps, jintArray rssiTab) {
    pthread_mutex_lock(&lock);
    if (session < 0 || device < 0 || device > 1 || !technos[device]) {
        pthread_mutex_unlock(&lock);
        return;
    }
    logLine("%lld scan device=%d count=%d", (long long) ts, device, count);
    int *heard = calloc(apCount + 1, sizeof(int)), *level = calloc(apCount + 1, sizeof(int)), best = -1;
    jint *rssi = (*env)->GetIntArrayElements(env, rssiTab, NULL);
    for (int i = 0; i < count; i++) {
        jstring s = (*env)->GetObjectArrayElement(env, ids, i);
        if (!s) continue;
        const char *id = (*env)->GetStringUTFChars(env, s, NULL);
        for (int a = 0; a < apCount; a++)
            if (aps[a].device == device && !strcasecmp(aps[a].id, id)) {
                heard[a] = 1;
                level[a] = rssi[i];
                if ((forceMap == 0 || defaultMap < 0 || aps[a].map == defaultMap) && (best < 0 || rssi[i] > level[best])) best = a;
            }
        (*env)->ReleaseStringUTFChars(env, s, id);
        (*env)->DeleteLocalRef(env, s);
    }
    (*env)->ReleaseIntArrayElements(env, rssiTab, rssi, JNI_ABORT);
    jobject target = listener ? (*env)->NewLocalRef(env, listener) : NULL;
    const char *event = NULL;
    int onSiteChange = 0;
    if (best >= 0) {
        double sw = 0, sx = 0, sy = 0, sd = 0;
        for (int a = 0; a < apCount; a++)
            if (heard[a] && aps[a].map == aps[best].map) {
                double w = pow(10.0, level[a] / 20.0);
                sw += w; sx += w * aps[a].x; sy += w * aps[a].y;
            }
        fixX = sx / sw; fixY = sy / sw;
        for (int a = 0; a < apCount; a++)
            if (heard[a] && aps[a].map == aps[best].map)
                sd += pow(10.0, level[a] / 20.0) * hypot(aps[a].x - fixX, aps[a].y - fixY);
        fixAcc = (float) (1.0 + sd / sw);
        fixMap = aps[best].map;
        fixType = device == 0 ? T_WIFI : T_BLE;
        hasFix = 1;
        onSiteChange = offSite;
        offSite = 0;
        event = "onLocationReceived";
        logLine("%lld fix map=%d x=%.2f y=%.2f accuracy=%.2f", (long long) ts, fixMap, fixX, fixY, fixAcc);
    } else {
        onSiteChange = !offSite;
        offSite = 1;
        if (hasFix) {
            event = "onLocationLost";
            logLine("%lld loss", (long long) ts);
        }
        hasFix = 0;
    }
    jobject loc = event ? newLocation(env) : NULL;
    pthread_mutex_unlock(&lock);
    free(heard);
    free(level);
    if (!target) return;
    if (onSiteChange) call(env, target, "isUserOnSite", "(Z)V", (jboolean) !offSite);
    if (event) call(env, target, event, "(Lcom/ralnono/lbs/location/embedded/EmbeddedLocation;)V", loc);
}

/* Sensor inputs: accepted, not used by this stand-in. */
JNIEXPORT void JNICALL LOC(setGps)(JNIEnv *env, jclass cls, jlong ts, jdoubleArray fix, jint n,
        jdoubleArray az, jdoubleArray el, jintArray snr, jintArray snr2) {}
JNIEXPORT void JNICALL LOC(setOrientation)(JNIEnv *env, jclass cls, jlong ts, jfloatArray posture, jint accuracy) {}
JNIEXPORT void JNICALL LOC(setAccelerometer)(JNIEnv *env, jclass cls, jlong ts, jfloatArray values, jint accuracy) {}
JNIEXPORT void JNICALL LOC(setMagnetism)(JNIEnv *env, jclass cls, jfloatArray values, jint accuracy) {}
JNIEXPORT void JNICALL LOC(setBarometer)(JNIEnv *env, jclass cls, jlong ts, jfloat pressure, jint accuracy) {}
JNIEXPORT void JNICALL LOC(setGyroscope)(JNIEnv *env, jclass cls, jlong ts, jfloatArray values, jint accuracy) {}
