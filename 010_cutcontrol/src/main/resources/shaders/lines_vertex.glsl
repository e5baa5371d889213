#version 330 core

in vec3 in_pos;
in vec3 in_color;

uniform mat4 u_projection;
uniform mat4 u_view;

out vec3 g_color;

void main() {
    g_color = in_color;
    gl_Position = u_projection * u_view * vec4(in_pos, 1.0);
}
