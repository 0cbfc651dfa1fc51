/*
 * Plugin that reports a fixed name, author and version through its plugin interface, and whose
 * init and render hooks do nothing.
 */
package plugins.shader_default;

import g3d.g3d_material;
import g3d.g3d_shaderprogram;

import plug.plugin;
import plug.pluginIF;

public class shader_default extends plugin implements pluginIF
{
    public g3d_shaderprogram myshader;
    public g3d_material currentmaterial;

	@Override
	public String getName() {
		// The returned name matches both the package and the class name.
		return "shader_default";
	}

	@Override
	public String getAuthor() 
    {
		return "plugin_author";
	}

	@Override
	public float getVersion() 
    {
		return 1.5f;
	}

    @Override
    public void init()
    {
    }

    @Override
    public void render() 
    {
    }
 
}
