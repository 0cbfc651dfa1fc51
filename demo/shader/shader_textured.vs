// normal and eye-space position for lighting per pixel
varying vec3 normal;
varying vec3 pos;
void main()
{
	normal = gl_NormalMatrix * gl_Normal;
	pos = vec3(gl_ModelViewMatrix * gl_Vertex);
	gl_TexCoord[0] = gl_MultiTexCoord0; // 0..1: the fragment shader scales to its texture
	gl_FrontColor = gl_Color;
	gl_Position = ftransform();
}
