/*
 * Plugin that on each render hands the pixel-buffer resource picked through whichBuffer to
 * fade.r2tend, matching pbufferStart, which passes the same kind of resource to fade.r2tstart.
 */
package plugins.pbufferEnd;

import plug.plugin;
import plug.pluginIF;

import plugins.oldfade.fade;

import resource.resource_pbuffer;

import obteFen.vResource;

public class pbufferEnd extends plugin implements pluginIF{

	public vResource whichBuffer;

	public String getName() {
		return "render2texture END";
	}

	public String getAuthor() {
		return "demomaker";
	}

	public float getVersion() {
		return 1.0f;
	}

	resource_pbuffer mypbuffertexture2=null;

	public void init() {
		whichBuffer.setResourceType(new resource_pbuffer("s",64,64,true));
	}

	public void plugInit() {
		
	}

	public void render() {
		// The cache is refreshed when a resource is set or reported changed, so clearing the
		// selection resets it to null and render then calls nothing.
		if (whichBuffer.getResource()!=null || whichBuffer.wasChanged()) mypbuffertexture2=(resource_pbuffer)whichBuffer.getResource();
		if (mypbuffertexture2==null) return;
		fade.r2tend(mypbuffertexture2);
	}

	public int getSize() {
		return 0;
	}

}
