/*
 * Builds a GL 3.3 program from shader sources loaded through URLs. The program object exists from
 * construction, and each attach method reads its source, compiles it, attaches it and remembers
 * the shader id. linkAndValidate must follow all attachments, since it links and then detaches and
 * deletes every recorded shader. After linking, bind activates the program, and the location
 * getters look up attributes and uniforms, caching each answer per name. dispose releases the
 * program.
 */
package com.brivotia.cnc.machines.firecontrol.visualizer.wrapper;

import com.brivotia.cnc.machines.firecontrol.visualizer.Disposable;
import com.brivotia.cnc.machines.firecontrol.visualizer.VisualizerException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import org.lwjgl.opengl.GL33C;

@Getter
@ToString
@EqualsAndHashCode
public class ShaderProgram implements Disposable {

    private final int id;
    private int vertexShaderId;
    private int fragmentShaderId;
    private int geometryShaderId;
    /**
     * Location caches keyed by variable name; a name the linker did not keep is stored as -1 like
     * any other result.
     */
    private final Map<String, Integer> uniforms = new HashMap<>();
    private final Map<String, Integer> attributes = new HashMap<>();

    public ShaderProgram() {

        this.id = GL33C.glCreateProgram();
        if (this.id == 0) {
            throw new VisualizerException("Could not create Program");
        }
    }

    public void attachGeometryShader(URL shaderCode){

        try {
            this.geometryShaderId = this.createShader(readResourceText(shaderCode), GL33C.GL_GEOMETRY_SHADER);
        } catch (IOException e) {
            throw new VisualizerException("Could not read shader source", e);
        }

    }
    public void attachVertexShader(URL shaderCode){

        try {
            this.vertexShaderId = this.createShader(readResourceText(shaderCode), GL33C.GL_VERTEX_SHADER);
        } catch (IOException e) {
            throw new VisualizerException("Could not read shader source", e);
        }

    }
    public void attachFragmentShader(URL shaderCode) {

        try {
            this.fragmentShaderId = this.createShader(readResourceText(shaderCode), GL33C.GL_FRAGMENT_SHADER);
        } catch (IOException e) {
            throw new VisualizerException("Could not read shader source", e);
        }
    }

    public void linkAndValidate() {

        GL33C.glLinkProgram(this.id);
        if (GL33C.glGetProgrami(this.id, GL33C.GL_LINK_STATUS) == 0) {
            throw new VisualizerException("Could not link program " + GL33C.glGetProgramInfoLog(this.id, 1024));
        }

        // Once linked, the program holds its own executable, so the shader objects are no longer
        // needed; a zero id means that stage was never attached and is skipped.
        if (this.vertexShaderId != 0) {
            GL33C.glDetachShader(this.id, this.vertexShaderId);
            GL33C.glDeleteShader(this.vertexShaderId);
        }
        if (this.fragmentShaderId != 0) {
            GL33C.glDetachShader(this.id, this.fragmentShaderId);
            GL33C.glDeleteShader(this.fragmentShaderId);
        }
        if (this.geometryShaderId != 0) {
            GL33C.glDetachShader(this.id, this.geometryShaderId);
            GL33C.glDeleteShader(this.geometryShaderId);
        }
    }

    public void bind() {

        GL33C.glUseProgram(this.id);
    }

    public void unbind() {
        GL33C.glUseProgram(0);
    }

    public int getAttributeLocation(String name) {
        // Only the first request for a name reaches the driver and later calls read the map, so
        // lookups are only meaningful after linking.
        if (!attributes.containsKey(name)) {
            this.attributes.put(name, GL33C.glGetAttribLocation(this.id, name));
        }
        return attributes.get(name);
    }

    public int getUniformLocation(String name) {
        if (!uniforms.containsKey(name)) {
            this.uniforms.put(name, GL33C.glGetUniformLocation(this.id, name));
        }
        return this.uniforms.get(name);
    }

    @Override
    public void dispose() {

        // Unbinding first lets the deletion take effect at once, since GL defers deleting a
        // program that is still in use.
        this.unbind();
        if (this.id != 0) {
            GL33C.glDeleteProgram(this.id);
        }
    }

    protected int createShader(String shaderCode, int shaderType) {
        int shaderId = GL33C.glCreateShader(shaderType);
        if (shaderId == 0) {
            throw new VisualizerException("Could not create shader");
        }

        GL33C.glShaderSource(shaderId, shaderCode);
        GL33C.glCompileShader(shaderId);

        // On compile failure the log, capped at 1024 characters, is read first, then the shader is
        // deleted so it does not leak before the exception propagates.
        if (GL33C.glGetShaderi(shaderId, GL33C.GL_COMPILE_STATUS) == 0) {
            String log = GL33C.glGetShaderInfoLog(shaderId, 1024);
            GL33C.glDeleteShader(shaderId);
            throw new VisualizerException("Shader compile error " + log);
        }

        GL33C.glAttachShader(this.id, shaderId);

        return shaderId;
    }

    private String readResourceText(URL url) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()))) {
            // Lines are rejoined with a newline, so a trailing newline in the file is dropped; the
            // stream is decoded with the platform default charset and closed by
            // try-with-resources.
            return reader.lines()
                    .collect(Collectors.joining("\n"));
        }
    }
}
