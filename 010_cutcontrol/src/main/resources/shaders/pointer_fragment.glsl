#version 330 core

layout(location = 0) out vec4 out_color;
layout(location = 1) out int out_id;

void main() {
    out_color = vec4(0.90, 0.10, 0.10, 1.0);
    out_id = 0;
}
