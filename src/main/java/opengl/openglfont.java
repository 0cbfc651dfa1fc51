package opengl;

/** the font of the GL view, made by common_2.initTextures */
public class openglfont
{
}
