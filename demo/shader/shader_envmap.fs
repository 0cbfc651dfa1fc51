// the texture and the environment map, each weighted by its blend value
#extension GL_ARB_texture_rectangle : enable
#extension GL_EXT_gpu_shader4 : enable
uniform sampler2DRect colorMap;
uniform sampler2DRect envMap;
uniform float blend_color;
uniform float blend_env;
void main()
{
	vec4 c = texture2DRect(colorMap, gl_TexCoord[0].st * vec2(textureSize2DRect(colorMap))) * blend_color;
	vec4 e = texture2DRect(envMap, gl_TexCoord[1].st * vec2(textureSize2DRect(envMap))) * blend_env;
	gl_FragColor = vec4(c.rgb + e.rgb, max(c.a, e.a));
}
