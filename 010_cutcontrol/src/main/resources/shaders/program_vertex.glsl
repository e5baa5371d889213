#version 330 core

// Vertex layout written by ToolpathMeshGenerator: position, line number, move type (0 cut, 1 rapid).
layout(location = 0) in vec3 in_pos;
layout(location = 1) in int in_line;
layout(location = 2) in int in_type;

uniform mat4 u_projection;
uniform mat4 u_view;
uniform int u_program_id;

flat out int v_line;
flat out int v_type;
flat out int v_id;

void main() {
    v_line = in_line;
    v_type = in_type;
    // Same encoding as MultiProgramComponent: program id in bits 24-30, line in the low 24 bits.
    v_id = ((u_program_id << 24) & 0x7f000000) | (in_line & 0x00ffffff);
    gl_Position = u_projection * u_view * vec4(in_pos, 1.0);
}
