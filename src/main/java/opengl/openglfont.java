package opengl;

/** the font of the GL view, made by common.initTextures */
public class openglfont
{
}
