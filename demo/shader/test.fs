// shadertest: the texture displaced by its own red and green, scaled by multi
#extension GL_ARB_texture_rectangle : enable
#extension GL_EXT_gpu_shader4 : enable
uniform sampler2DRect displacementMap;
uniform float multi;
void main()
{
	// the quad's coordinates run 0..1: scale them to the texture's pixels
	vec2 size = vec2(textureSize2DRect(displacementMap));
	vec2 t = gl_TexCoord[0].st * size;
	vec2 d = texture2DRect(displacementMap, t).rg - 0.5;
	gl_FragColor = texture2DRect(displacementMap, t + d * multi * 4.0);
}
