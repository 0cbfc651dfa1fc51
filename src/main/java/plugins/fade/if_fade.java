/*
 * Implementations receive two scene numbers and a float percent to render.
 */
package plugins.fade;

public interface if_fade
{

	public void render(int scene1, int scene2, float percent);
}
