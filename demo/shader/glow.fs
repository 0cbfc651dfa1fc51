// the texture plus a soft cross of its neighbours, at the quad's alpha
#extension GL_ARB_texture_rectangle : enable
uniform sampler2DRect colorMap;
void main()
{
	vec2 t = gl_TexCoord[0].st;
	vec4 g = vec4(0.0);
	for (int i = -4; i <= 4; i++) {
		g += texture2DRect(colorMap, t + vec2(float(i) * 3.0, 0.0));
		g += texture2DRect(colorMap, t + vec2(0.0, float(i) * 3.0));
	}
	gl_FragColor = vec4(texture2DRect(colorMap, t).rgb + g.rgb / 18.0, gl_Color.a);
}
