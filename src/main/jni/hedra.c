/*
 * libhedra: the native half of net.dalnetra.hedra.gl.GLTexUtils.
 * Reads PNG assets through the Java AssetManager handed in (open, read, close), decodes them
 * with libpng into RGBA pixels kept in slot 0 or 1, and uploads pixels as OpenGL ES 2 textures.
 * With no GL context current, glGenTextures leaves the id at 0, which the Java side treats as
 * nothing to draw.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <png.h>
#include <GLES2/gl2.h>

typedef struct {
    unsigned char *pixels;
    int width, height;
} Slot;

/* Filled on the loader thread, uploaded on the GL thread; GLTexUtils locks each slot. */
static Slot slots[2];

static void free_pixels(Slot *s)
{
    free(s->pixels);
    s->pixels = NULL;
}

/* Clears a pending Java exception; returns 1 when there was one. */
static int failed(JNIEnv *env)
{
    if (!(*env)->ExceptionCheck(env))
        return 0;
    (*env)->ExceptionClear(env);
    return 1;
}

/* Reads the whole asset through AssetManager.open(path). Returns malloc'd bytes, or NULL. */
static unsigned char *read_asset(JNIEnv *env, jobject assets, jstring path, size_t *size)
{
    jclass amClass = (*env)->GetObjectClass(env, assets);
    jmethodID open = (*env)->GetMethodID(env, amClass, "open",
                                         "(Ljava/lang/String;)Ljava/io/InputStream;");
    jobject in = (*env)->CallObjectMethod(env, assets, open, path);
    if (failed(env) || in == NULL)
        return NULL;
    jclass inClass = (*env)->GetObjectClass(env, in);
    jmethodID read = (*env)->GetMethodID(env, inClass, "read", "([B)I");
    jmethodID close = (*env)->GetMethodID(env, inClass, "close", "()V");
    jbyteArray buf = (*env)->NewByteArray(env, 16384);
    unsigned char *data = NULL;
    size_t len = 0, cap = 0;
    for (;;) {
        jint n = (*env)->CallIntMethod(env, in, read, buf);
        if (failed(env)) {
            free(data);
            data = NULL;
            break;
        }
        if (n < 0)
            break;
        if (len + n > cap) {
            cap = 2 * (len + n);
            data = realloc(data, cap);
        }
        (*env)->GetByteArrayRegion(env, buf, 0, n, (jbyte *) (data + len));
        len += n;
    }
    (*env)->CallVoidMethod(env, in, close);
    failed(env);
    (*env)->DeleteLocalRef(env, buf);
    (*env)->DeleteLocalRef(env, in);
    *size = len;
    return data;
}

/* Reads and decodes the PNG at path into s. Returns 0, or -1 when missing or undecodable. */
static int load(JNIEnv *env, jobject assets, jstring path, Slot *s)
{
    size_t size = 0;
    unsigned char *data;
    png_image img;

    if (assets == NULL)
        return -1;
    data = read_asset(env, assets, path, &size);
    if (data == NULL)
        return -1;
    memset(&img, 0, sizeof img);
    img.version = PNG_IMAGE_VERSION;
    if (!png_image_begin_read_from_memory(&img, data, size)) {
        free(data);
        return -1;
    }
    img.format = PNG_FORMAT_RGBA;
    s->pixels = malloc(PNG_IMAGE_SIZE(img));
    if (s->pixels == NULL || !png_image_finish_read(&img, NULL, s->pixels, 0, NULL)) {
        png_image_free(&img);
        free(data);
        free_pixels(s);
        return -1;
    }
    s->width = img.width;
    s->height = img.height;
    free(data);
    return 0;
}

/* Uploads s as a new 2D texture; mipmaps when mipmap is 1. Returns the id, -1 when s is empty. */
static jint upload(const Slot *s, jint mipmap)
{
    GLuint id = 0;

    if (s->pixels == NULL)
        return -1;
    glGenTextures(1, &id);
    glBindTexture(GL_TEXTURE_2D, id);
    glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, s->width, s->height, 0, GL_RGBA,
                 GL_UNSIGNED_BYTE, s->pixels);
    glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER,
                    mipmap == 1 ? GL_LINEAR_MIPMAP_LINEAR : GL_LINEAR);
    glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
    glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
    glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
    if (mipmap == 1)
        glGenerateMipmap(GL_TEXTURE_2D);
    return (jint) id;
}

JNIEXPORT jint JNICALL
Java_net_dalnetra_hedra_gl_GLTexUtils_loadAssetNative(JNIEnv *env, jclass cls,
                                                      jobject assets, jstring path, jint slot)
{
    free_pixels(&slots[slot]);
    return load(env, assets, path, &slots[slot]);
}

JNIEXPORT jint JNICALL
Java_net_dalnetra_hedra_gl_GLTexUtils_createTextureLoadedNative(JNIEnv *env, jclass cls,
                                                                jint slot, jint mipmap)
{
    return upload(&slots[slot], mipmap);
}

/* Uses its own pixels, not a slot: GLTexUtils runs it under a lock of its own. */
JNIEXPORT jint JNICALL
Java_net_dalnetra_hedra_gl_GLTexUtils_createTextureNative(JNIEnv *env, jclass cls,
                                                          jobject assets, jstring path, jint mipmap)
{
    Slot s = {NULL, 0, 0};
    jint id;

    if (load(env, assets, path, &s) != 0)
        return -1;
    id = upload(&s, mipmap);
    free_pixels(&s);
    return id;
}

JNIEXPORT void JNICALL
Java_net_dalnetra_hedra_gl_GLTexUtils_freeSlotNative(JNIEnv *env, jclass cls, jint slot)
{
    free_pixels(&slots[slot]);
}
