/*
 * Plays an mp3 resource and makes its playback position drive the demo clock. Each render call
 * re-reads the resource and handles the play, forward, rewind and reset controls when they change.
 * It then copies the mp3 position into common.currentTime while playing. updatetime pushes the
 * same position, in seconds, into the current scene's timing. Outside GUI mode the clock is
 * instead taken from wall time since the first such frame, unless rendering to images.
 */
package plugins.fmodplayer;

import opengl.common;

import org.lwjgl.Sys;

import plug.plugin;
import plug.pluginIF;

import resource.resource_mp3_fmod;

import obteFen.vBool;
import obteFen.vResource;

public class fmodplayer extends plugin implements pluginIF {
	public vBool play;
	public vBool reset;
	public vBool rewind;
	public vBool foward;
	public vResource mp3;
	public String getName() {
		return "fmod player";
	}
	public String getAuthor() {
		return "anon_coder";
	}
	public float getVersion() {
		return 1;
	}
	public void init(){
		mp3.setResourceType(new resource_mp3_fmod());
	}
	
	resource_mp3_fmod mp3file=null;
	boolean firsttime=true;
	public void render() {
		mp3file=(resource_mp3_fmod)mp3.getResource();
		if (mp3file == null)
			return;
		// On the very first call the else branch always runs, so the mp3 starts even when play is
		// false; after that a change to false stops it and a change to true restarts it.
		if (play.hasChanged() || firsttime) {
			if (!play.getValue() && !(firsttime))
				mp3file.stop();
			else {
				mp3file.setCurrentTime();
				mp3file.play();
			}
			firsttime=false;
			updatetime();
		}
		if (foward.hasChanged()) {
			// Positions are in milliseconds, so each forward or rewind change moves by one second.
			mp3file.setTime(mp3file.getTime() + 1000);
			updatetime();
		}
		if (rewind.hasChanged()) {
			mp3file.setTime(mp3file.getTime() - 1000);
			updatetime();
		}
		if (play.getValue()) {
			updatetime();
			common.currentTime=mp3file.getTime()/(float)1000;	
		}
		if (reset.hasChanged()) {
			mp3file.reset();
			updatetime();
		}
		if (common.guimode==false){
			if (tfirsttime){
				tfirsttime = false;
				// The start is taken once, on the first non-GUI frame, and stays fixed afterwards.
				starttime = Sys.getTime();
			}		
			if (common.rendertoImages==false){
				// The clock runs 250 ms behind wall time: 1250 elapsed gives 1.0 s, and the first
				// 250 give a negative time.
				common.currentTime=(float)(Sys.getTime()-starttime-250)/1000;
				mp3time=mp3file.getTime()/(float)1000;
			}
		}
	}
	public static float mp3time=0;
	boolean tfirsttime = true;
	long starttime=0;
	long lasttime=0;
	// pushes the mp3 position into the scene timing at most every 70 ms
	public void updatetime(){
		// lasttime starts at 0, so the first call always goes through.
		if (System.currentTimeMillis()>lasttime+70){
			common.scenes[common.currentscene].setTimingCurrentTime(mp3file.getTime()/(float)1000);
			common.currentTime=mp3file.getTime()/(float)1000;
			lasttime=System.currentTimeMillis();
		}
	}	
}
