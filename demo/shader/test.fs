// shadertest: the texture displaced by its own red and green, scaled by multi
#extension GL_ARB_texture_rectangle : enable
uniform sampler2DRect displacementMap;
uniform float multi;
void main()
{
	vec2 t = gl_TexCoord[0].st;
	vec2 d = texture2DRect(displacementMap, t).rg - 0.5;
	gl_FragColor = texture2DRect(displacementMap, t + d * multi);
}
