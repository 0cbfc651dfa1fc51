package resource;

import device.camera;

/** the camera as a movie: every frame asked for is the camera's picture of now */
public class resource_qtcam extends resource_qtmov {
	camera cam;

	public void load() {
		cam = new camera(320, 240);
		frames = 25;
		length = 1;
		grabframe(0);
		loaded = true;
	}

	public void grabframe(int n) {
		set(cam.grab());
	}
}
