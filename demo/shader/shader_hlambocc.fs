// half lambert of light 0, darkened by the vertex color as occlusion
varying vec3 normal;
varying vec3 pos;
void main()
{
	vec3 l = normalize(gl_LightSource[0].position.xyz - pos);
	float h = dot(normalize(normal), l) * 0.5 + 0.5;
	gl_FragColor = vec4(gl_FrontMaterial.diffuse.rgb * h * h * gl_Color.rgb, gl_FrontMaterial.diffuse.a);
}
