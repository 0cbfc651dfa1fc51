// texture coordinates, and sphere map coordinates of the reflected view
void main()
{
	vec3 u = normalize(vec3(gl_ModelViewMatrix * gl_Vertex));
	vec3 r = reflect(u, normalize(gl_NormalMatrix * gl_Normal));
	float m = 2.0 * sqrt(r.x * r.x + r.y * r.y + (r.z + 1.0) * (r.z + 1.0));
	gl_TexCoord[0] = gl_MultiTexCoord0; // 0..1: the fragment shader scales to its texture
	gl_TexCoord[1] = vec4(r.xy / m + 0.5, 0.0, 1.0);
	gl_FrontColor = gl_Color;
	gl_Position = ftransform();
}
