/*
 * Stands in for the native library "Camera" of com.nortetor.x30.rtsp.RtspClient, which is not to
 * be had. It connects to the RTSP URL's host and port over TCP, asks the camera to play the URL
 * with the frames interleaved on that connection ('$', channel, 16-bit length, one H.264 frame),
 * and hands each frame to getRealVideoData. Both transport options play over the TCP connection.
 * A stream that breaks off while playing is reported as ConnectCallback(-1).
 * connect returns 0 when the camera answered, a negative number otherwise.
 */
#include <jni.h>
#include <errno.h>
#include <netdb.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

typedef struct {
    int fd;
    int option;
    volatile int live;
    int cseq;
    char url[512];
} Session;

static jobject callback = NULL;

static void report(JNIEnv *env, int state) {
    if (callback == NULL) {
        return;
    }
    jclass cls = (*env)->GetObjectClass(env, callback);
    jmethodID method = (*env)->GetMethodID(env, cls, "ConnectCallback", "(I)V");
    if (method != NULL) {
        (*env)->CallVoidMethod(env, callback, method, state);
    }
}

static void set_timeout(int fd, int seconds) {
    struct timeval tv = { seconds, 0 };
    setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof(tv));
}

/* 1: read, 0: timed out before the first byte, -1: closed or failed */
static int read_fully(Session *s, unsigned char *buf, int n) {
    int got = 0;
    while (got < n) {
        ssize_t r = recv(s->fd, buf + got, n - got, 0);
        if (r > 0) {
            got += r;
        } else if (r < 0 && (errno == EAGAIN || errno == EWOULDBLOCK || errno == EINTR)) {
            if (got == 0) {
                return 0;
            }
            if (!s->live) {
                return -1;
            }
        } else {
            return -1;
        }
    }
    return 1;
}

/* Sends a request and reads the reply's head; 0 when the camera answers 200. */
static int request(Session *s, const char *method, const char *extra, int wait_reply) {
    char buf[1024];
    int n = snprintf(buf, sizeof(buf), "%s %s RTSP/1.0\r\nCSeq: %d\r\n%s\r\n", method, s->url, ++s->cseq, extra);
    if (send(s->fd, buf, n, MSG_NOSIGNAL) != n) {
        return -1;
    }
    if (!wait_reply) {
        return 0;
    }
    int len = 0;
    while (len < (int) sizeof(buf) - 1) {
        if (read_fully(s, (unsigned char *) buf + len, 1) != 1) {
            return -1;
        }
        len++;
        if (len >= 4 && memcmp(buf + len - 4, "\r\n\r\n", 4) == 0) {
            break;
        }
    }
    buf[len] = 0;
    return strncmp(buf, "RTSP/1.0 200", 12) == 0 ? 0 : -2;
}

JNIEXPORT jlong JNICALL Java_com_nortetor_x30_rtsp_RtspClient_init(JNIEnv *env, jobject obj, jstring user, jint option) {
    Session *s = calloc(1, sizeof(Session));
    s->fd = -1;
    s->option = option;
    return (jlong) (intptr_t) s;
}

JNIEXPORT jint JNICALL Java_com_nortetor_x30_rtsp_RtspClient_connect(JNIEnv *env, jobject obj, jlong handle, jstring url) {
    Session *s = (Session *) (intptr_t) handle;
    const char *text = (*env)->GetStringUTFChars(env, url, NULL);
    snprintf(s->url, sizeof(s->url), "%s", text);
    (*env)->ReleaseStringUTFChars(env, url, text);

    /* rtsp://[user@]host[:port]/path */
    char host[256], port[16] = "554";
    const char *p = strstr(s->url, "://");
    p = p ? p + 3 : s->url;
    const char *at = strchr(p, '@'), *slash = strchr(p, '/');
    if (at && (!slash || at < slash)) {
        p = at + 1;
    }
    size_t hostLen = strcspn(p, ":/");
    if (hostLen == 0 || hostLen >= sizeof(host)) {
        return -1;
    }
    memcpy(host, p, hostLen);
    host[hostLen] = 0;
    if (p[hostLen] == ':') {
        snprintf(port, sizeof(port), "%.*s", (int) strcspn(p + hostLen + 1, "/"), p + hostLen + 1);
    }

    struct addrinfo hints, *res;
    memset(&hints, 0, sizeof(hints));
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, port, &hints, &res) != 0) {
        return -1;
    }
    int fd = socket(res->ai_family, res->ai_socktype, res->ai_protocol);
    int ok = fd >= 0 && connect(fd, res->ai_addr, res->ai_addrlen) == 0;
    freeaddrinfo(res);
    if (!ok) {
        if (fd >= 0) {
            close(fd);
        }
        return -1;
    }
    set_timeout(fd, 5);
    s->fd = fd;
    if (request(s, "OPTIONS", "", 1) != 0) {
        close(fd);
        s->fd = -1;
        return -2;
    }
    return 0;
}

JNIEXPORT void JNICALL Java_com_nortetor_x30_rtsp_RtspClient_startLive(JNIEnv *env, jobject obj, jlong handle) {
    Session *s = (Session *) (intptr_t) handle;
    if (s->fd >= 0 && !s->live && request(s, "PLAY", "Transport: RTP/AVP/TCP;unicast;interleaved=0-1\r\n", 1) == 0) {
        set_timeout(s->fd, 1);
        s->live = 1;
    }
}

JNIEXPORT jbyteArray JNICALL Java_com_nortetor_x30_rtsp_RtspClient_getRealVideoData(JNIEnv *env, jobject obj, jlong handle) {
    Session *s = (Session *) (intptr_t) handle;
    unsigned char head[4];
    if (!s->live) {
        return NULL;
    }
    int r = read_fully(s, head, 4);
    if (r == 0) {
        return NULL;
    }
    int len = r > 0 && head[0] == '$' ? (head[2] << 8) | head[3] : -1;
    unsigned char *frame = len >= 0 ? malloc(len + 1) : NULL;
    if (frame == NULL || (len > 0 && read_fully(s, frame, len) != 1)) {
        free(frame);
        if (s->live) {
            s->live = 0;
            report(env, -1);
        }
        return NULL;
    }
    jbyteArray data = NULL;
    if (head[1] == 0) {
        data = (*env)->NewByteArray(env, len);
        (*env)->SetByteArrayRegion(env, data, 0, len, (jbyte *) frame);
    }
    free(frame);
    return data;
}

JNIEXPORT void JNICALL Java_com_nortetor_x30_rtsp_RtspClient_stopLive(JNIEnv *env, jobject obj, jlong handle) {
    Session *s = (Session *) (intptr_t) handle;
    if (s->live) {
        s->live = 0;
        request(s, "TEARDOWN", "", 0);
        shutdown(s->fd, SHUT_RD);
    }
}

JNIEXPORT void JNICALL Java_com_nortetor_x30_rtsp_RtspClient_disconnect(JNIEnv *env, jobject obj, jlong handle) {
    Session *s = (Session *) (intptr_t) handle;
    s->live = 0;
    if (s->fd >= 0) {
        close(s->fd);
        s->fd = -1;
    }
}

JNIEXPORT void JNICALL Java_com_nortetor_x30_rtsp_RtspClient_attachCallback(JNIEnv *env, jobject obj, jobject cb) {
    if (callback == NULL || !(*env)->IsSameObject(env, callback, cb)) {
        jobject old = callback;
        callback = (*env)->NewGlobalRef(env, cb);
        if (old != NULL) {
            (*env)->DeleteGlobalRef(env, old);
        }
    }
}

JNIEXPORT void JNICALL Java_com_nortetor_x30_rtsp_RtspClient_detachCallback(JNIEnv *env, jobject obj, jobject cb) {
    if (callback != NULL && (*env)->IsSameObject(env, callback, cb)) {
        jobject old = callback;
        callback = NULL;
        (*env)->DeleteGlobalRef(env, old);
    }
}

JNIEXPORT void JNICALL Java_com_nortetor_x30_rtsp_RtspClient_destroy(JNIEnv *env, jobject obj, jlong handle) {
    Session *s = (Session *) (intptr_t) handle;
    Java_com_nortetor_x30_rtsp_RtspClient_disconnect(env, obj, handle);
    free(s);
}
