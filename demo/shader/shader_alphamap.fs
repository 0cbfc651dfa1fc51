// the lit texture with the alpha map's red as alpha; blend_color weighs the texture against the vertex color, blend_env the alpha
#extension GL_ARB_texture_rectangle : enable
#extension GL_EXT_gpu_shader4 : enable
uniform sampler2DRect colorMap;
uniform sampler2DRect alphaMap;
uniform float blend_color;
uniform float blend_env;
varying vec3 normal;
varying vec3 pos;
void main()
{
	float d = max(dot(normalize(normal), normalize(gl_LightSource[0].position.xyz - pos)), 0.0);
	vec4 c = texture2DRect(colorMap, gl_TexCoord[0].st * vec2(textureSize2DRect(colorMap)));
	vec3 rgb = mix(gl_Color.rgb, c.rgb, blend_color) * (gl_FrontMaterial.ambient.rgb + d);
	gl_FragColor = vec4(rgb, texture2DRect(alphaMap, gl_TexCoord[0].st * vec2(textureSize2DRect(alphaMap))).r * blend_env);
}
