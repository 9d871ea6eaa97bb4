/*
 * Sets up, once, an offscreen OpenGL ES 2 context on the calling thread, together with one
 * external OES texture that the AR session uses as its camera target. initialize goes through
 * display, config, pbuffer surface and context creation, makes them current and generates the
 * texture. If any step fails, it returns false and leaves the flag unset, so a later call starts
 * over. getTextureIds exposes the texture name, which is 0 until setup succeeds.
 */
package es.zaltaren.sdk.location.internal.visual;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * Creates an offscreen EGL context and the external texture used as camera target.
 */
public final class EglHelper {
    /**
     * Set only after every step succeeds; once it is true, later calls return at once without
     * touching the current thread's context.
     */
    private static boolean initialized;
    private static EGLConfig[] configs = new EGLConfig[1];
    private static final int[] textureIds = new int[1];

    public static boolean initialize() {
        if (initialized) {
            return true;
        }

        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[10];
        int[] minorVersion = new int[10];

        if (display == EGL14.EGL_NO_DISPLAY) {
            return false;
        }
        if (!EGL14.eglInitialize(display, version, 0, minorVersion, 0)) {
            return false;
        }
        // Requests an ES 2 renderable config that supports pbuffers, with 8-bit RGBA, depth and
        // stencil; at most one match is kept in configs.
        int[] configAttributes = {
                EGL14.EGL_RENDERABLE_TYPE,
                EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE,
                EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_RED_SIZE,
                8,
                EGL14.EGL_GREEN_SIZE,
                8,
                EGL14.EGL_BLUE_SIZE,
                8,
                EGL14.EGL_ALPHA_SIZE,
                8,
                EGL14.EGL_DEPTH_SIZE,
                8,
                EGL14.EGL_STENCIL_SIZE,
                8,
                EGL14.EGL_NONE
        };
        int[] selectedConfig = new int[1];
        // Also fails when the call succeeds but finds no matching config, which selectedConfig
        // reports as 0.
        if (!EGL14.eglChooseConfig(
                display,
                configAttributes,
                0,
                configs,
                0,
                configs.length,
                selectedConfig,
                0) || selectedConfig[0] <= 0) {
            return false;
        }
        // The pbuffer is used only to give the context a surface to be current on.
        int[] surfaceAttributes = {
                EGL14.EGL_WIDTH, 640,
                EGL14.EGL_HEIGHT, 480,
                EGL14.EGL_NONE
        };
        EGLSurface surface =
                EGL14.eglCreatePbufferSurface(display, configs[0], surfaceAttributes, 0);
        if (surface == EGL14.EGL_NO_SURFACE) {
            int error = EGL14.eglGetError();
            return false;
        }
        EGLContext context =
                EGL14.eglCreateContext(
                        display, configs[0], EGL14.EGL_NO_CONTEXT, new int[] {
                                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                                EGL14.EGL_NONE
                        }, 0);
        if (context == EGL14.EGL_NO_CONTEXT) {
            int error = EGL14.eglGetError();
            return false;
        }
        // Binds the context to the calling thread, so the texture setup below and any later GL
        // work must run on that thread; ArContext posts initialize to the main looper for this
        // reason.
        if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
            return false;
        }
        // Camera frames need the GL_TEXTURE_EXTERNAL_OES target rather than GL_TEXTURE_2D, so the
        // texture is bound there.
        GLES20.glGenTextures(textureIds.length, textureIds, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0]);

        initialized = true;
        return true;
    }

    /**
     * Returns the internal array itself, so callers see the name once it is generated.
     */
    public static int[] getTextureIds() {
        return textureIds;
    }
}
