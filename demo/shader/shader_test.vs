// diffuse light of light 0 per vertex
void main()
{
	vec3 n = normalize(gl_NormalMatrix * gl_Normal);
	vec3 l = normalize(gl_LightSource[0].position.xyz);
	gl_FrontColor = gl_FrontMaterial.ambient + gl_FrontMaterial.diffuse * max(dot(n, l), 0.0);
	gl_Position = ftransform();
}
