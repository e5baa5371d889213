#version 330 core

flat in int v_line;
flat in int v_type;
flat in int v_id;

uniform int u_hover_id;
uniform int u_selected_line;
uniform int u_executed_line;

layout(location = 0) out vec4 out_color;
layout(location = 1) out int out_id;

void main() {
    vec4 color = v_type == 1 ? vec4(0.55, 0.55, 0.55, 1.0) : vec4(0.10, 0.40, 0.90, 1.0);
    if (v_line <= u_executed_line) {
        color = vec4(0.20, 0.70, 0.30, 1.0);
    }
    if (v_id == u_hover_id) {
        color = vec4(1.00, 0.60, 0.00, 1.0);
    }
    if (v_id == u_selected_line) {
        color = vec4(0.90, 0.10, 0.10, 1.0);
    }
    out_color = color;
    out_id = v_id;
}
