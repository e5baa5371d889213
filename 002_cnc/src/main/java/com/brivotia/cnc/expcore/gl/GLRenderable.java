/*
 * Contract for something that draws itself with OpenGL on render.
 */
package com.brivotia.cnc.expcore.gl;

public interface GLRenderable {

    void render();

}
