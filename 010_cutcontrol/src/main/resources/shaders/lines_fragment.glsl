#version 330 core

in vec3 f_color;

layout(location = 0) out vec4 out_color;
layout(location = 1) out int out_id;

void main() {
    out_color = vec4(f_color, 1.0);
    out_id = 0;
}
