// phong lighting of light 0 with the material's shininess, at the given alpha
uniform float alpha;
varying vec3 normal;
varying vec3 pos;
void main()
{
	vec3 n = normalize(normal);
	vec3 l = normalize(gl_LightSource[0].position.xyz - pos);
	vec3 r = reflect(-l, n);
	float d = max(dot(n, l), 0.0);
	float s = pow(max(dot(r, normalize(-pos)), 0.0), gl_FrontMaterial.shininess);
	vec4 c = gl_FrontMaterial.ambient + gl_FrontMaterial.diffuse * gl_LightSource[0].diffuse * d
		+ gl_FrontMaterial.specular * gl_LightSource[0].specular * s;
	gl_FragColor = vec4(c.rgb, alpha);
}
