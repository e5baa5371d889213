#version 150 core

// Vertex shader used without a geometry shader: it applies view and projection itself.
in vec2 in_pos;

uniform mat4 u_projection;
uniform mat4 u_view;

void main() {
    gl_Position = u_projection * u_view * vec4(in_pos, 0.0, 1.0);
}
