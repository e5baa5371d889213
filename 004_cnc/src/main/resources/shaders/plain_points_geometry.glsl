#version 150 core

// Turns each point into a square u_size pixels wide.
layout(points) in;
layout(triangle_strip, max_vertices = 4) out;

uniform mat4 u_projection;
uniform float u_size;

void main() {
    vec2 p = gl_in[0].gl_Position.xy;
    float h = u_size * 0.5;
    float z = gl_in[0].gl_Position.z;

    gl_Position = u_projection * vec4(p + vec2(-h, -h), z, 1.0); EmitVertex();
    gl_Position = u_projection * vec4(p + vec2( h, -h), z, 1.0); EmitVertex();
    gl_Position = u_projection * vec4(p + vec2(-h,  h), z, 1.0); EmitVertex();
    gl_Position = u_projection * vec4(p + vec2( h,  h), z, 1.0); EmitVertex();
    EndPrimitive();
}
