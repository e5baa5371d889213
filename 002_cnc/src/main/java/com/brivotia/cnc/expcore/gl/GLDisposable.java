/*
 * Contract for objects that release their OpenGL resources on dispose.
 */
package com.brivotia.cnc.expcore.gl;

public interface GLDisposable {
    void dispose();
}
