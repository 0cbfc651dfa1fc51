package scene;

/** one layer of a scene: one plugin */
public interface layerIF {
	/**
	 * Renders this layer's plugin; a scene calls it for each layer in order.
	 */
	public void render();
}
