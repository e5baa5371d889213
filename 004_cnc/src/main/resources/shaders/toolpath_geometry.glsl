#version 150 core

// Turns each segment of the tool path into a quad u_line_width pixels wide. A segment belongs to
// the line and move type of its end vertex.
layout(lines) in;
layout(triangle_strip, max_vertices = 4) out;

uniform mat4 u_projection;
uniform float u_line_width;

flat in int v_line[];
flat in int v_type[];

flat out int g_line;
flat out int g_type;

void emit(vec2 p) {
    g_line = v_line[1];
    g_type = v_type[1];
    gl_Position = u_projection * vec4(p, gl_in[0].gl_Position.z, 1.0);
    EmitVertex();
}

void main() {
    vec2 a = gl_in[0].gl_Position.xy;
    vec2 b = gl_in[1].gl_Position.xy;
    vec2 d = b - a;
    vec2 n = length(d) > 0.0 ? normalize(vec2(-d.y, d.x)) * (u_line_width * 0.5) : vec2(0.0);

    emit(a + n);
    emit(a - n);
    emit(b + n);
    emit(b - n);
    EndPrimitive();
}
