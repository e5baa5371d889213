/*
 * Loads an image resource with ImageIO and uploads it to OpenGL as a new RGBA8 texture, with
 * linear filtering and edge clamping. The texture is left unbound on return, and a GL context must
 * be current on the calling thread.
 */
package com.brivotia.cnc.expcore.gl.util;

import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.Texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11C;
import org.lwjgl.opengl.GL12C;

/**
 * Loads an image resource into a new RGBA 2D texture. Needs a current GL context.
 */
public final class TextureLoader {

    private TextureLoader() {
    }

    public static Texture loadTexture(URL url) throws IOException {
        BufferedImage image;
        try (InputStream in = url.openStream()) {
            // ImageIO.read returns null when no installed reader recognises the data. The stream
            // is closed before the null check.
            image = ImageIO.read(in);
        }
        if (image == null) {
            throw new IOException("Not an image: " + url);
        }

        int width = image.getWidth();
        int height = image.getHeight();
        // Four bytes per pixel, so a 64 by 32 image needs 8192 bytes.
        ByteBuffer pixels = BufferUtils.createByteBuffer(width * height * 4);
        // GL reads rows bottom-up, so the last image row goes first.
        for (int y = height - 1; y >= 0; y--) {
            for (int x = 0; x < width; x++) {
                int argb = image.getRGB(x, y);
                // The packed ARGB int is written out as bytes in R, G, B, A order, to match
                // GL_RGBA with GL_UNSIGNED_BYTE.
                pixels.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >> 24));
            }
        }
        // Flipping sets the limit to the bytes written and the position back to zero, so GL reads
        // the whole image from the start.
        pixels.flip();

        Texture texture = new Texture(GL11C.GL_TEXTURE_2D);
        texture.bind();
        // Unpack alignment 1 tells GL that the rows are tightly packed, with no padding between
        // them.
        GL11C.glPixelStorei(GL11C.GL_UNPACK_ALIGNMENT, 1);
        GL11C.glTexImage2D(GL11C.GL_TEXTURE_2D, 0, GL11C.GL_RGBA8, width, height, 0, GL11C.GL_RGBA, GL11C.GL_UNSIGNED_BYTE, pixels);
        // The default minifying filter uses mipmaps, which are never created here. Without
        // GL_LINEAR the texture would be incomplete and would sample as black.
        GL11C.glTexParameteri(GL11C.GL_TEXTURE_2D, GL11C.GL_TEXTURE_MIN_FILTER, GL11C.GL_LINEAR);
        GL11C.glTexParameteri(GL11C.GL_TEXTURE_2D, GL11C.GL_TEXTURE_MAG_FILTER, GL11C.GL_LINEAR);
        // Clamping stops linear filtering from blending in texels from the opposite edge.
        GL11C.glTexParameteri(GL11C.GL_TEXTURE_2D, GL11C.GL_TEXTURE_WRAP_S, GL12C.GL_CLAMP_TO_EDGE);
        GL11C.glTexParameteri(GL11C.GL_TEXTURE_2D, GL11C.GL_TEXTURE_WRAP_T, GL12C.GL_CLAMP_TO_EDGE);
        // Unbinding afterwards leaves no texture bound to the 2D target.
        texture.unbind();
        return texture;
    }
}
