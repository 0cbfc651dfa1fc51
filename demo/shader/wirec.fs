// the texture, faded out by blend
#extension GL_ARB_texture_rectangle : enable
uniform sampler2DRect colorMap;
uniform float blend;
void main()
{
	vec4 c = texture2DRect(colorMap, gl_TexCoord[0].st);
	gl_FragColor = vec4(c.rgb, c.a * (1.0 - blend));
}
