/*
 * Stand-in for the CSD200 scanner and its driver library CgtFpNative, which can't be had here.
 * It implements the natives of Elvofen.FpAccess against a folder that plays the scanner, named by
 * the environment variable CGT_FP_SCANNER:
 *   - the scanner is plugged in while the folder exists;
 *   - a finger lies on the sensor while finger.bmp (8-bit grey, 320x480) is in it;
 *   - the text file serial in it holds the serial number.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <math.h>
#include <unistd.h>
#include <sys/stat.h>

#define STUB_VERSION "CgtFpNative stand-in 1.0"
#define SCANNER_CSD200 0x12F

#define SUCCESS 0
#define ERR_NO_SCANNER -601
#define ERR_WRONG_SCANNER -602
#define ERR_NOT_INITIALIZED -603
#define ERR_ALREADY_INITIALIZED -607
#define ERR_ABORTED -608
#define ERR_NO_FINGER -609
#define ERR_NOT_CAPTURING -610
#define ERR_FINGER_ON_SENSOR -611
#define ERR_BAD_IMAGE -612
#define ERR_CAPTURING -615

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int initialized = 0;
static int capturing = 0;
static int abortAsked = 0;
static int forceAsked = 0;
static int lastError = SUCCESS;
static JavaVM *jvm = NULL;
static jobject connectedCallback = NULL;
static int watching = 0;

/* Path of a file in the scanner folder, or the folder itself for an empty name; 0 with no folder. */
static int scannerPath(const char *name, char *path, size_t size)
{
	const char *dir = getenv("CGT_FP_SCANNER");
	if (dir == NULL || dir[0] == '\0')
		return 0;
	snprintf(path, size, "%s/%s", dir, name);
	return 1;
}

static int isPlugged(void)
{
	char path[4096];
	struct stat st;
	return scannerPath("", path, sizeof path) && stat(path, &st) == 0 && S_ISDIR(st.st_mode);
}

/* Whole contents of a file in the scanner folder, or NULL; the caller frees it. */
static char *readScannerFile(const char *name, long *length)
{
	char path[4096];
	FILE *f;
	char *data = NULL;
	if (!scannerPath(name, path, sizeof path) || (f = fopen(path, "rb")) == NULL)
		return NULL;
	if (fseek(f, 0, SEEK_END) == 0 && (*length = ftell(f)) > 0 && fseek(f, 0, SEEK_SET) == 0)
	{
		data = malloc(*length + 1);
		if (data != NULL && fread(data, 1, *length, f) != (size_t) *length)
		{
			free(data);
			data = NULL;
		}
	}
	fclose(f);
	return data;
}

/* The image on the sensor as a Java byte array, or NULL with no finger. */
static jbyteArray readFinger(JNIEnv *env)
{
	long length = 0;
	jbyteArray result = NULL;
	char *data = readScannerFile("finger.bmp", &length);
	if (data != NULL)
	{
		result = (*env)->NewByteArray(env, length);
		if (result != NULL)
			(*env)->SetByteArrayRegion(env, result, 0, length, (jbyte *) data);
		free(data);
	}
	return result;
}

static int fingerOnSensor(void)
{
	char path[4096];
	return scannerPath("finger.bmp", path, sizeof path) && access(path, R_OK) == 0;
}

static int setResult(int code)
{
	lastError = code;
	return code;
}

static void setField(JNIEnv *env, jobject obj, const char *name, const char *sig, jvalue value)
{
	jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, sig);
	if (id == NULL)
		return;
	switch (sig[0])
	{
	case 'Z': (*env)->SetBooleanField(env, obj, id, value.z); break;
	case 'I': (*env)->SetIntField(env, obj, id, value.i); break;
	default: (*env)->SetObjectField(env, obj, id, value.l); break;
	}
}

static void setString(JNIEnv *env, jobject obj, const char *name, const char *text)
{
	jvalue value;
	value.l = (*env)->NewStringUTF(env, text);
	setField(env, obj, name, "Ljava/lang/String;", value);
}

static int startup(int type)
{
	int ret;
	pthread_mutex_lock(&lock);
	if (!isPlugged())
		ret = ERR_NO_SCANNER;
	else if (type != SCANNER_CSD200)
		ret = ERR_WRONG_SCANNER;
	else if (initialized)
		ret = ERR_ALREADY_INITIALIZED;
	else
	{
		initialized = 1;
		ret = SUCCESS;
	}
	setResult(ret);
	pthread_mutex_unlock(&lock);
	return ret;
}

JNIEXPORT jint JNICALL Java_Elvofen_FpAccess_cgtFingerPrintInit(JNIEnv *env, jclass cls, jint type, jboolean liveness)
{
	return startup(type);
}

JNIEXPORT jint JNICALL Java_Elvofen_FpAccess_cgtFastStartup(JNIEnv *env, jclass cls, jint type, jboolean liveness)
{
	return startup(type);
}

JNIEXPORT jint JNICALL Java_Elvofen_FpAccess_cgtFingerPrintDeInit(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&lock);
	initialized = 0;
	setResult(SUCCESS);
	pthread_mutex_unlock(&lock);
	return SUCCESS;
}

JNIEXPORT jbyteArray JNICALL Java_Elvofen_FpAccess_cgtFingerPrintCaptureStart(JNIEnv *env, jclass cls,
		jint fingerCount, jint imageType, jint resolution, jboolean autoCapture, jboolean autoContrast, jboolean preview)
{
	jbyteArray image = NULL;
	int error = SUCCESS, aborted, forced;
	pthread_mutex_lock(&lock);
	if (!initialized || capturing)
	{
		setResult(initialized ? ERR_CAPTURING : ERR_NOT_INITIALIZED);
		pthread_mutex_unlock(&lock);
		return NULL;
	}
	capturing = 1;
	abortAsked = forceAsked = 0;
	pthread_mutex_unlock(&lock);
	for (;;)
	{
		pthread_mutex_lock(&lock);
		aborted = abortAsked;
		forced = forceAsked;
		pthread_mutex_unlock(&lock);
		if (aborted)
		{
			error = ERR_ABORTED;
			break;
		}
		if (!isPlugged())
		{
			error = ERR_NO_SCANNER;
			break;
		}
		if ((image = readFinger(env)) != NULL)
			break;
		if (forced)
		{
			error = ERR_NO_FINGER;
			break;
		}
		usleep(50000);
	}
	pthread_mutex_lock(&lock);
	capturing = 0;
	setResult(error);
	pthread_mutex_unlock(&lock);
	return image;
}

/* Asks a running capture to end; *flag is abortAsked or forceAsked. */
static int askCapture(int *flag)
{
	int ret = ERR_NOT_CAPTURING;
	pthread_mutex_lock(&lock);
	if (capturing)
	{
		*flag = 1;
		ret = SUCCESS;
	}
	pthread_mutex_unlock(&lock);
	return ret;
}

JNIEXPORT jint JNICALL Java_Elvofen_FpAccess_cgtFingerPrintCaptureAbort(JNIEnv *env, jclass cls)
{
	return askCapture(&abortAsked);
}

JNIEXPORT jint JNICALL Java_Elvofen_FpAccess_cgtFingerPrintForceCapture(JNIEnv *env, jclass cls)
{
	return askCapture(&forceAsked);
}

JNIEXPORT jbyteArray JNICALL Java_Elvofen_FpAccess_cgtFingerPrintSnapshot(JNIEnv *env, jclass cls)
{
	return isPlugged() ? readFinger(env) : NULL;
}

JNIEXPORT jint JNICALL Java_Elvofen_FpAccess_cgtFingerPrintCalibrate(JNIEnv *env, jclass cls)
{
	int ret;
	pthread_mutex_lock(&lock);
	ret = !initialized ? ERR_NOT_INITIALIZED : fingerOnSensor() ? ERR_FINGER_ON_SENSOR : SUCCESS;
	pthread_mutex_unlock(&lock);
	if (ret == SUCCESS)
		sleep(2);
	pthread_mutex_lock(&lock);
	setResult(ret);
	pthread_mutex_unlock(&lock);
	return ret;
}

JNIEXPORT jint JNICALL Java_Elvofen_FpAccess_cgtFingerPrintGetLastErrorCode(JNIEnv *env, jclass cls)
{
	int ret;
	pthread_mutex_lock(&lock);
	ret = lastError;
	pthread_mutex_unlock(&lock);
	return ret;
}

JNIEXPORT jboolean JNICALL Java_Elvofen_FpAccess_cgtGetConnectedScanner(JNIEnv *env, jclass cls, jobject scanners)
{
	jvalue value;
	int plugged = isPlugged();
	value.i = plugged;
	setField(env, scanners, "nDevConnected", "I", value);
	value.z = plugged ? JNI_TRUE : JNI_FALSE;
	setField(env, scanners, "bCSD200", "Z", value);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_Elvofen_FpAccess_cgtAPIVersion(JNIEnv *env, jclass cls, jobject version)
{
	setString(env, version, "szVersion", STUB_VERSION);
}

JNIEXPORT void JNICALL Java_Elvofen_FpAccess_cgtDeviceInfo(JNIEnv *env, jclass cls, jobject info)
{
	jvalue value;
	long length = 0;
	char *serial;
	if (!isPlugged())
		return;
	serial = readScannerFile("serial", &length);
	if (serial != NULL)
	{
		serial[length] = '\0';
		serial[strcspn(serial, "\r\n")] = '\0';
	}
	value.i = 500;
	setField(env, info, "nResolution", "I", value);
	setString(env, info, "szMaker", "3M Elvofen");
	setString(env, info, "szModel", "CSD200");
	setString(env, info, "szInterfaceType", "USB 2.0");
	setString(env, info, "szSerial", serial != NULL ? serial : "");
	setString(env, info, "szVer", STUB_VERSION);
	setString(env, info, "szManDate", "2026-01-01");
	setString(env, info, "szServDate", "2026-01-01");
	free(serial);
}

JNIEXPORT jint JNICALL Java_Elvofen_FpAccess_cgtGetRunningInfo(JNIEnv *env, jclass cls, jobject running)
{
	jvalue value;
	pthread_mutex_lock(&lock);
	value.z = initialized ? JNI_TRUE : JNI_FALSE;
	setField(env, running, "bIsInitialized", "Z", value);
	value.z = capturing ? JNI_TRUE : JNI_FALSE;
	setField(env, running, "bIsCaptueing", "Z", value);
	value.i = lastError;
	setField(env, running, "nErrorCode", "I", value);
	pthread_mutex_unlock(&lock);
	return SUCCESS;
}

/* Watches the scanner folder and tells the registered callback when it goes away or comes back. */
static void *watchConnection(void *unused)
{
	JNIEnv *env;
	int plugged = isPlugged(), now;
	jobject callback;
	if ((*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &env, NULL) != JNI_OK)
		return NULL;
	for (;;)
	{
		usleep(100000);
		if ((now = isPlugged()) == plugged)
			continue;
		plugged = now;
		pthread_mutex_lock(&lock);
		callback = (*env)->NewLocalRef(env, connectedCallback);
		pthread_mutex_unlock(&lock);
		if (callback == NULL)
			continue;
		jmethodID id = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, callback), "onDeviceIsConnected", "(Z)V");
		if (id != NULL)
			(*env)->CallVoidMethod(env, callback, id, plugged ? JNI_TRUE : JNI_FALSE);
		if ((*env)->ExceptionCheck(env))
			(*env)->ExceptionClear(env);
		(*env)->DeleteLocalRef(env, callback);
	}
	return NULL;
}

JNIEXPORT jint JNICALL Java_Elvofen_FpAccess_cgtRegisterCallbackDeviceConnected(JNIEnv *env, jclass cls, jobject callback)
{
	pthread_t thread;
	pthread_mutex_lock(&lock);
	if (connectedCallback != NULL)
		(*env)->DeleteGlobalRef(env, connectedCallback);
	connectedCallback = (*env)->NewGlobalRef(env, callback);
	if (!watching && (*env)->GetJavaVM(env, &jvm) == JNI_OK && pthread_create(&thread, NULL, watchConnection, NULL) == 0)
	{
		pthread_detach(thread);
		watching = 1;
	}
	pthread_mutex_unlock(&lock);
	return SUCCESS;
}

/* NFIQ from the image's contrast, the standard deviation of its grey values: 1 best to 5 worst. */
JNIEXPORT jint JNICALL Java_Elvofen_FpAccess_calcNfiq(JNIEnv *env, jclass cls, jbyteArray raw, jint width, jint height)
{
	double sum = 0, sumSquares = 0, deviation;
	long count = (long) width * height, i;
	jbyte *pixels;
	if (raw == NULL || width <= 0 || height <= 0 || (*env)->GetArrayLength(env, raw) < count)
		return ERR_BAD_IMAGE;
	pixels = (*env)->GetByteArrayElements(env, raw, NULL);
	for (i = 0; i < count; i++)
	{
		double v = (unsigned char) pixels[i];
		sum += v;
		sumSquares += v * v;
	}
	(*env)->ReleaseByteArrayElements(env, raw, pixels, JNI_ABORT);
	deviation = sqrt(sumSquares / count - (sum / count) * (sum / count));
	return deviation >= 60 ? 1 : deviation >= 45 ? 2 : deviation >= 30 ? 3 : deviation >= 15 ? 4 : 5;
}
