// fades from colorMap to colorMap2 where the mask is darker than blend
#extension GL_ARB_texture_rectangle : enable
uniform sampler2DRect maskMap;
uniform sampler2DRect colorMap;
uniform sampler2DRect colorMap2;
uniform float blend;
void main()
{
	vec2 t = gl_TexCoord[0].st;
	float f = clamp((blend * 1.2 - texture2DRect(maskMap, t).r) * 5.0, 0.0, 1.0);
	gl_FragColor = mix(texture2DRect(colorMap, t), texture2DRect(colorMap2, t), f);
}
