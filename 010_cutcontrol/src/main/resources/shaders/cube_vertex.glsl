#version 330 core

in vec3 in_pos;
in vec2 in_tex_coords;
// Picking id of the face or button; small negative whole numbers.
in float in_id;

uniform mat4 u_projection;
uniform mat4 u_view;

out vec2 v_tex_coords;
flat out int v_id;

void main() {
    v_tex_coords = in_tex_coords;
    v_id = int(round(in_id));
    gl_Position = u_projection * u_view * vec4(in_pos, 1.0);
}
