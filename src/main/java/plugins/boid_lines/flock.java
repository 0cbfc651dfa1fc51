/*
 * Owns the list of boids and a shared target point, and steps the whole simulation in update. Each
 * boid's new velocity is built from its cohesion, separation and alignment terms, its current
 * velocity and a pull toward the target. That velocity is limited and then added to the boid's
 * position. Boids are updated in list order, so later boids already see the new positions of
 * earlier ones.
 */
package plugins.boid_lines;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import obteFen.vBool;
import obteFen.vKFFloat;

public class flock {

    ArrayList<boid> boids = new ArrayList<boid>();
    public boolean destroy;
    public float velo_limit;
    public float radius;
    float[] target = new float[3];

    flock(int num) {
        for (int i = 0; i < num; i++) {
            boids.add(i, new boid(i));
        }
        Random r = new Random();
        target[0] = r.nextFloat();
        target[1] = r.nextFloat();
        target[2] = r.nextFloat();
    }

    public void setVelocity(vKFFloat velocity) {
        // The limit is one tenth of the keyframed value; e.g. 1.0 gives 0.1 per axis.
        velo_limit = velocity.getKeyframedFloatValue() / 10;

    }

    public void setRadius(vKFFloat radius) {
        // E.g. 0.15 becomes a neighbourhood of 1.5 on each axis.
        this.radius = radius.getKeyframedFloatValue() * 10;
    }

    public void update(vBool destroy, vBool turn) {
        float m1 = 1;
        float m2 = 1;
        float m3 = 1;
        if (destroy.getValue()) {
            // A factor of -1000 on cohesion drives each boid hard away from the centre of the
            // others.
            m1 = -1000;
        }
        // turn is one-shot: it moves the target to a random point in [0, 4) on each axis and then
        // clears itself.
        if (turn.getValue()) {
            setNewRandomTarget();
            turn.setValue(false);
        }
        for (int i = 0; i < boids.size(); i++) {
            boid b = boids.get(i);
            float[] velo = new float[3];
            velo = b.vectorAdd(velo, b.vectorMultiply(b.moveTowards(this), m1));
            if (Arrays.equals(velo, this.getCenter())) {
                this.setNewRandomTarget();
            }
            velo = b.vectorAdd(velo, b.vectorMultiply(b.moveAway(this), m2));
            velo = b.vectorAdd(velo, b.vectorMultiply(b.matchSpeed(this), m3));
            velo = b.vectorAdd(velo, b.getVelocity());
            velo = b.vectorAdd(velo, b.moveToTarget(target));
            b.setVelocity(velo, velo_limit);


            b.setPosition(b.vectorAdd(b.getPosition(), b.getVelocity()));
        }

    }

    public void addBoids(int num) {
        for (int i = 0; i < num; i++) {
            // New ids come from the current size plus one, and removeBoids takes boids off the end
            // of the list.
            boids.add(new boid(boids.size() + 1));
        }
    }

    public void removeBoids(int num) {
        for (int i = 0; i < num; i++) {
            boids.remove(boids.size() - 1);
        }

    }

    public void setNewRandomTarget() {
        Random r = new Random();
        target[0] = r.nextFloat() * 4;
        target[1] = r.nextFloat() * 4;
        target[2] = r.nextFloat() * 4;

    }

    public float[] getCenter() {
        float[] pc = new float[3];
        for (int i = 0; i < boids.size(); i++) {
            boid b = boids.get(i);
            pc = b.vectorAdd(pc, b.getPosition());
        }
        pc = vectorDiv(pc, boids.size());

        return pc;
    }

    public float[] vectorDiv(float[] v1, int div) {
        float[] v = new float[3];
        v[0] = v1[0] / div;
        v[1] = v1[1] / div;
        v[2] = v1[2] / div;
        return v;
    }

}
