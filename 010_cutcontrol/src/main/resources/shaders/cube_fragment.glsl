#version 330 core

in vec2 v_tex_coords;
flat in int v_id;

uniform sampler2D u_texture;
uniform int u_selected_id;
uniform vec3 u_tint;

layout(location = 0) out vec4 out_color;
layout(location = 1) out int out_id;

void main() {
    vec4 color = texture(u_texture, v_tex_coords);
    color.rgb *= u_tint;
    // The face or button under the cursor is shown darker.
    if (v_id == u_selected_id) {
        color.rgb *= 0.8;
    }
    out_color = color;
    out_id = v_id;
}
