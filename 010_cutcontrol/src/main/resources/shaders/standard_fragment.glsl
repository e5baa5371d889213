#version 330 core

uniform vec4 u_color;

layout(location = 0) out vec4 out_color;
// Picking id; 0 means nothing to select.
layout(location = 1) out int out_id;

void main() {
    out_color = u_color;
    out_id = 0;
}
