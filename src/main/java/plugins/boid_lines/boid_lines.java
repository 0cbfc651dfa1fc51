/*
 * Renders a boid flock simulation as line trails using legacy OpenGL. Each render first advances
 * the flock one step through update. update applies the redraw flag and the boid count, then
 * passes velocity and radius to the flock. drawLines then sets up the transform and blending and
 * draws the trail of each boid.
 */
package plugins.boid_lines;

import common.timer;

import org.lwjgl.opengl.GL11;

import plug.plugin;
import plug.pluginIF;

import obteFen.vBool;
import obteFen.vKFFloat;
import obteFen.vKFInt;

/**
 * Draws each boid as a fading trail of its last 50 positions. One position is
 * recorded per render, so the trail length depends on the render rate.
 */
public class boid_lines extends plugin implements pluginIF {

    public vKFFloat translationX;
    public vKFFloat translationY;
    public vKFFloat translationZ;
    public vKFInt number_of_boids;
    public vBool destroy;
    public vBool turn;
    public vKFFloat velocity;
    public vKFFloat radius;
    public vKFFloat size;
    public vBool redraw;
    public vKFFloat blend;
    public vBool alpha;
    public flock flock;

    @Override
    public String getAuthor() {
        return "asmith";
    }

    @Override
    public String getName() {
        return "boid lines";
    }

    @Override
    public float getVersion() {
        return 1.0f;
    }

    @Override
    public void init() {
        // Defaults are set before newFlock, which reads number_of_boids to size the first flock.
        number_of_boids.setValue(60);
        velocity.setValue(1f);
        radius.setValue(0.15f);
        destroy.setValue(false);
        size.setValue(0.2f);
        translationX.setValue(0.45f);
        translationY.setValue(0.45f);
        translationZ.setValue(0.5f);
        alpha.setValue(true);
        newFlock();

    }

    public void newFlock() {
        flock = new flock(number_of_boids.getKeyframedValue());
    }

    public void update() {
        // redraw acts as a one-shot trigger: it rebuilds the flock and then clears itself.
        if (redraw.getValue()) {
            newFlock();
            redraw.setValue(false);
        }
        // Only the difference is added or removed, so the remaining boids keep their positions and
        // trails.
        if (number_of_boids.getChanged()) {
            if (flock.boids.size() > number_of_boids.getKeyframedValue()) {
                flock.removeBoids(flock.boids.size() - number_of_boids.getKeyframedValue());
            } else if (flock.boids.size() < number_of_boids.getKeyframedValue()) {
                flock.addBoids(number_of_boids.getKeyframedValue() - flock.boids.size());
            }
        }
        flock.setVelocity(velocity);
        flock.setRadius(radius);
        flock.update(destroy, turn);
    }

    @Override
    public void render() {
        update();
        drawLines();
    }

    timer mytime = new timer();

    public void initGL() {
        GL11.glLoadIdentity();
        // Maps each translation value around 0.5 to an offset; e.g. x 0.45 gives (0.45 - 0.5) * 6
        // = -0.3, and z 0.5 gives -5.
        GL11.glTranslatef((translationX.getKeyframedFloatValue() - 0.5f) * 6, (translationY.getKeyframedFloatValue() - 0.5f) * 6, (translationZ.getKeyframedFloatValue() - 0.5f) * 120 - 5.0f);
        GL11.glRotatef((mytime.getTime()) * 30.0f, 0.7f, 1f, 0.8f);
        if (alpha.getValue() == true) {
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        } else {
            GL11.glDisable(GL11.GL_BLEND);
        }
    }

    public void drawLines() {
        initGL();
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glLineWidth(size.getKeyframedFloatValue() * 4f);
        GL11.glEnable(GL11.GL_LINE_SMOOTH);
        
        float current_alpha = 0.0f;
        for (int i = 0; i < flock.boids.size(); i++) {
            boid b = flock.boids.get(i);
            b.pushPosition();

            // A trail is drawn only once the ring holds 50 positions.
            if (b.positions.size() >= 50) {
                // Two passes: k = 2 draws lines twice as wide at half alpha, then k = 1 draws them
                // at normal width and full alpha, giving a soft edge.
                for (int k=2; k> 0; k--) {
                    GL11.glLineWidth(size.getKeyframedFloatValue() * 4f * k);
                    GL11.glBegin(GL11.GL_LINES);
                    // Walks from the oldest entry at positions_counter toward the newest, with
                    // alpha rising from 0 to 47/48. index + 1 reaches at most 49 + 48 = 97, which
                    // getEarlierPosition wraps to 47.
                    for (int j = 0; j < 48; j++) {
                        current_alpha = j/48.0f;
                        int index = b.positions_counter + j;
                        float[] position = b.getEarlierPosition(index);
                        float[] next_position = b.getEarlierPosition(index+1);
                        GL11.glColor4f(0f, 0f, 0f, current_alpha/k);
                        GL11.glVertex4f(position[0] , position[1], position[2], current_alpha);
                        GL11.glVertex4f(next_position[0], next_position[1], next_position[2], current_alpha);
                    }
                    GL11.glEnd();
                }
            }
        }
    }
}
