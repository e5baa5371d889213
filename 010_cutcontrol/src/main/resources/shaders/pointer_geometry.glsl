#version 330 core

// Turns the pointer point into a small downward triangle whose tip sits on the point.
layout(points) in;
layout(triangle_strip, max_vertices = 3) out;

void main() {
    vec4 p = gl_in[0].gl_Position;
    float s = 0.03 * p.w;
    gl_Position = p;
    EmitVertex();
    gl_Position = p + vec4(-s, 2.0 * s, 0.0, 0.0);
    EmitVertex();
    gl_Position = p + vec4(s, 2.0 * s, 0.0, 0.0);
    EmitVertex();
    EndPrimitive();
}
