/*
 * Plays an mp3 file on a thread of its own and reports the playing position in milliseconds. play
 * starts run, which decodes frame by frame, skips frames that end before the start time, opens an
 * output on the first decoded frame and writes 16-bit PCM to a Java Sound line or to a soundout
 * device. getTime adds the frames played, divided by the frame rate, to the start time. The
 * volatile playing and rate fields are shared between the caller and the player thread. stop saves
 * the position and joins the thread.
 */
package resource;

import device.soundout;

import help.log;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

import opengl.common;

/** an mp3 (decoded with jlayer while it plays) whose position drives the timeline; times in ms */
public class resource_mp3_fmod extends resource implements resourceIF {
	public static String myClassName = "mp3_fmod";
	static String typedescr = "mp3";
	boolean loaded = false;
	volatile boolean playing = false;
	Thread player;
	int time = 0;	// where playing started, or where it stands
	volatile float rate = 0;	// frames a ms, once playing
	SourceDataLine line;
	soundout dev;

	public String getTypeDescr() { return typedescr; }

	public boolean loaded() { return loaded; }

	/**
	 * Clearing allloaded makes the GL view's next paint call load on every resource that is not
	 * loaded.
	 */
	public void reload() {
		common.resman.allloaded = false;
		loaded = false;
	}

	/** checks that the file starts with an mp3 frame */
	public void load() {
		try (FileInputStream in = new FileInputStream(path + filename)) {
			Bitstream b = new Bitstream(in);
			if (b.readFrame() == null) log.adderr("res_mp3", "no mp3 frame in " + path + filename);
			b.close();
		} catch (Exception e) {
			log.adderr("res_mp3", "mp3 " + path + filename + ": " + e);
		}
		// This is set even when the check logged an error.
		loaded = true;
	}

	public void play() {
		if (playing) return;
		playing = true;
		// With rate at 0, getTime returns the stored start time until the new thread has opened
		// its output.
		rate = 0;
		player = new Thread(this::run, "mp3 " + filename);
		player.start();
	}

	void run() {
		try (FileInputStream in = new FileInputStream(path + filename)) {
			Bitstream b = new Bitstream(new BufferedInputStream(in));
			Decoder d = new Decoder();
			float at = 0;
			Header h;
			while (playing && (h = b.readFrame()) != null) {
				// If each frame lasts 26 ms and time is 100, the frames from 0, 26 and 52 are
				// skipped; the frame from 78 ends at 104 and is decoded, so playback resumes at
				// 78.
				if (at + h.ms_per_frame() <= time) {	// skip to the start time
					at += h.ms_per_frame();
					b.closeFrame();
					continue;
				}
				SampleBuffer s = (SampleBuffer)d.decodeFrame(h, b);
				b.closeFrame();
				// open makes rate nonzero, so the output is opened once for each play.
				if (rate == 0) open(s.getSampleFrequency(), s.getChannelCount(), at);
				short[] pcm = s.getBuffer();
				// Each sample becomes its low byte and then its high byte, to match the
				// little-endian format made in open: 0x1234 gives 0x34 and 0x12.
				byte[] out = new byte[s.getBufferLength() * 2];
				for (int i = 0; i < s.getBufferLength(); i++) {
					out[i * 2] = (byte)pcm[i];
					out[i * 2 + 1] = (byte)(pcm[i] >> 8);
				}
				if (line != null) line.write(out, 0, out.length); else dev.write(out, 0, out.length);
			}
			b.close();
			// The line is drained only at the end of the file; after stop, the buffered audio has
			// already been flushed.
			if (line != null && playing) line.drain();
		} catch (Exception e) {
			log.adderr("res_mp3", "playing " + filename + ": " + e);
		}
	}

	/** Java Sound where there is an output line, else the stand-in device */
	void open(int frequency, int channels, float at) throws Exception {
		AudioFormat f = new AudioFormat(frequency, 16, channels, true, false);
		try {
			line = AudioSystem.getSourceDataLine(f);
			line.open(f);
			line.start();
		} catch (Exception e) {
			line = null;
			dev = new soundout(f);
		}
		// The clock counts from the start of the first decoded frame; rate is in frames per ms, so
		// 44100 Hz gives 44.1.
		time = (int)at;
		rate = frequency / 1000f;
	}

	/** ms played so far */
	public int getTime() {
		if (!playing || rate == 0) return time;
		// With time 78 and 44100 frames played at 44.1, this gives 78 + 1000 = 1078 ms.
		return time + (int)((line != null ? line.getLongFramePosition() : dev.getLongFramePosition()) / rate);
	}

	/** pauses where it is */
	public void stop() {
		if (!playing) return;
		// The position has to be read while playing is still true, because after that getTime
		// returns only the stored time.
		time = getTime();
		playing = false;
		if (line != null) {
			line.stop();
			line.flush();
		}
		try {
			player.join();
		} catch (InterruptedException e) {
		}
		// The line is closed only after the join, once the player thread no longer writes to it.
		if (line != null) line.close();
		line = null;
	}

	public void setTime(int ms) {
		// A sound that was playing goes on from the new place, a paused one stays paused, and a
		// negative time becomes 0.
		boolean p = playing;
		stop();
		time = Math.max(0, ms);
		if (p) play();
	}

	public void reset() {
		setTime(0);
	}

	/** goes to the timeline's current time */
	public void setCurrentTime() {
		// The timeline time is in seconds: 2.5 becomes 2500 ms.
		setTime((int)(common.currentTime * 1000));
	}
}
