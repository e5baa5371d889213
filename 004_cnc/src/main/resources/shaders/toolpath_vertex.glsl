#version 150 core

// One vertex of the tool path: position, the program line it ends and its move type
// (0 = normal move, 1 = fast traverse).
in vec2 in_pos;
in int in_line;
in int in_type;

uniform mat4 u_view;

flat out int v_line;
flat out int v_type;

void main() {
    gl_Position = u_view * vec4(in_pos, 0.0, 1.0);
    v_line = in_line;
    v_type = in_type;
}
