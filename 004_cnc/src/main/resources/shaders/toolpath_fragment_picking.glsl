#version 150 core

// Writes the program line number into the integer picking texture.
flat in int g_line;

out int out_id;

void main() {
    out_id = g_line;
}
