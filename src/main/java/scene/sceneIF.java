package scene;

/** a scene: its layers rendered in order on its timeline */
public interface sceneIF {
	public void render();
	public void setTimingCurrentTime(float t);
}
