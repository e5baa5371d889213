#version 330 core

// Widens each line segment into a quad facing the screen.
layout(lines) in;
layout(triangle_strip, max_vertices = 4) out;

uniform float u_line_width;

in vec3 g_color[];
out vec3 f_color;

void main() {
    vec4 p0 = gl_in[0].gl_Position;
    vec4 p1 = gl_in[1].gl_Position;
    vec2 dir = p1.xy / p1.w - p0.xy / p0.w;
    vec2 normal = length(dir) > 0.0 ? normalize(vec2(-dir.y, dir.x)) : vec2(0.0, 1.0);
    // Width in normalized device units, about one unit per 500 pixels.
    vec2 offset = normal * u_line_width * 0.002;

    f_color = g_color[0];
    gl_Position = vec4(p0.xy + offset * p0.w, p0.zw);
    EmitVertex();
    gl_Position = vec4(p0.xy - offset * p0.w, p0.zw);
    EmitVertex();
    f_color = g_color[1];
    gl_Position = vec4(p1.xy + offset * p1.w, p1.zw);
    EmitVertex();
    gl_Position = vec4(p1.xy - offset * p1.w, p1.zw);
    EmitVertex();
    EndPrimitive();
}
