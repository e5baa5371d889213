#version 150 core

// Moves the 2D position into view space (logical pixels); the geometry shader projects it.
in vec2 in_pos;

uniform mat4 u_view;

void main() {
    gl_Position = u_view * vec4(in_pos, 0.0, 1.0);
}
