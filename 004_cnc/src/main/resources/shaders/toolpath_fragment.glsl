#version 150 core

flat in int g_line;
flat in int g_type;

uniform int u_current_line;
uniform int u_highlighted_line;
uniform int u_selected_line;
uniform vec4 u_executed_line_color;
uniform vec4 u_normal_line_color;
uniform vec4 u_fast_traverse_line_color;
uniform vec4 u_selected_line_color;

out vec4 out_color;

void main() {
    if (g_line != 0 && (g_line == u_selected_line || g_line == u_highlighted_line)) {
        out_color = u_selected_line_color;
    } else if (g_line < u_current_line) {
        out_color = u_executed_line_color;
    } else if (g_type == 1) {
        out_color = u_fast_traverse_line_color;
    } else {
        out_color = u_normal_line_color;
    }
}
