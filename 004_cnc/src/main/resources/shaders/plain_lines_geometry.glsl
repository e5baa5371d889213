#version 150 core

// Turns each line segment into a quad u_line_width pixels wide.
layout(lines) in;
layout(triangle_strip, max_vertices = 4) out;

uniform mat4 u_projection;
uniform float u_line_width;

void main() {
    vec2 a = gl_in[0].gl_Position.xy;
    vec2 b = gl_in[1].gl_Position.xy;
    vec2 d = b - a;
    vec2 n = length(d) > 0.0 ? normalize(vec2(-d.y, d.x)) * (u_line_width * 0.5) : vec2(0.0);
    float z = gl_in[0].gl_Position.z;

    gl_Position = u_projection * vec4(a + n, z, 1.0); EmitVertex();
    gl_Position = u_projection * vec4(a - n, z, 1.0); EmitVertex();
    gl_Position = u_projection * vec4(b + n, z, 1.0); EmitVertex();
    gl_Position = u_projection * vec4(b - n, z, 1.0); EmitVertex();
    EndPrimitive();
}
