/*
 * Wraps an OpenGL texture name together with the target it binds to, such as GL_TEXTURE_2D; bind
 * and unbind act on that target only, and dispose deletes the name.
 */
package com.brivotia.cnc.machines.firecontrol.visualizer.wrapper;

import com.brivotia.cnc.machines.firecontrol.visualizer.Disposable;
import com.brivotia.cnc.machines.firecontrol.visualizer.VisualizerException;

import lombok.Data;

import org.lwjgl.opengl.GL33C;

@Data
public class Texture implements Disposable {

    private final int id;
    private final int target;

    public Texture(int target) {
        this.target = target;
        this.id = GL33C.glGenTextures();
        if (this.id == 0) {
            throw new VisualizerException("Could not create Texture");
        }

    }

    /**
     * Adopts an existing texture name without checking it, so dispose will delete a name created
     * elsewhere.
     */
    public Texture(int target, int id) {
        this.id = id;
        this.target = target;
    }

    public void bind() {
        GL33C.glBindTexture(this.target, this.id);
    }

    public void unbind() {
        GL33C.glBindTexture(this.target, 0);
    }

    @Override
    public void dispose() {
        GL33C.glDeleteTextures(this.id);
    }
}
