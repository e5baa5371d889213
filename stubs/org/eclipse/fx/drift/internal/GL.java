/*
 * Stand-in for DriftFX's context helper (served by no registry here): the GL context is that of a
 * hidden GLFW window (under Xvfb, Mesa's software GL serves).
 */
package org.eclipse.fx.drift.internal;

import static org.lwjgl.glfw.GLFW.*;

public final class GL {

    private GL() {
    }

    /**
     * A core-profile context of the given version, sharing objects with the given context (0 for none).
     */
    public static synchronized long createContext(long sharedContext, int major, int minor) {
        if (!glfwInit()) {
            throw new IllegalStateException("GLFW cannot start");
        }
        glfwDefaultWindowHints();
        glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE);
        glfwWindowHint(GLFW_CONTEXT_VERSION_MAJOR, major);
        glfwWindowHint(GLFW_CONTEXT_VERSION_MINOR, minor);
        glfwWindowHint(GLFW_OPENGL_PROFILE, GLFW_OPENGL_CORE_PROFILE);
        glfwWindowHint(GLFW_OPENGL_FORWARD_COMPAT, GLFW_TRUE);
        long window = glfwCreateWindow(1, 1, "", 0, sharedContext);
        if (window == 0) {
            throw new IllegalStateException("No OpenGL " + major + "." + minor + " context");
        }
        return window;
    }

    public static void makeContextCurrent(long context) {
        glfwMakeContextCurrent(context);
    }

    public static synchronized void destroyContext(long context) {
        glfwDestroyWindow(context);
    }
}
