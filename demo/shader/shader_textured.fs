// the texture lit by light 0
#extension GL_ARB_texture_rectangle : enable
#extension GL_EXT_gpu_shader4 : enable
uniform sampler2DRect tex;
varying vec3 normal;
varying vec3 pos;
void main()
{
	float d = max(dot(normalize(normal), normalize(gl_LightSource[0].position.xyz - pos)), 0.0);
	vec4 c = texture2DRect(tex, gl_TexCoord[0].st * vec2(textureSize2DRect(tex)));
	gl_FragColor = vec4(c.rgb * (gl_FrontMaterial.ambient.rgb + d), c.a);
}
