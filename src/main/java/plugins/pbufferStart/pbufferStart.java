/*
 * Plugin that on each render passes the pixel-buffer resource picked through whichBuffer to
 * fade.r2tstart, the counterpart of pbufferEnd's fade.r2tend call.
 */
package plugins.pbufferStart;

import plug.plugin;
import plug.pluginIF;

import plugins.oldfade.fade;

import resource.resource_pbuffer;

import obteFen.vResource;

public class pbufferStart extends plugin implements pluginIF{

	public vResource whichBuffer;

	public String getName() {
		return "render2texture";
	}

	public String getAuthor() {
		return "demomaker";
	}

	public float getVersion() {
		return 1.0f;
	}

	resource_pbuffer mypbuffertexture2=null;

	public void init() {
		whichBuffer.setResourceType(new resource_pbuffer("11",64,64,true));
	}

	public int getSize() {
		return 0;
	}

	public void render() {
		// Keeps the last fetched buffer between frames, and a change to no resource resets it to
		// null so the next line skips the call.
		if (whichBuffer.getResource()!=null || whichBuffer.wasChanged()) mypbuffertexture2=(resource_pbuffer)whichBuffer.getResource();
		if (mypbuffertexture2==null) return;
		fade.r2tstart(mypbuffertexture2);
	}


}
