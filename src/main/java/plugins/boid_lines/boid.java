/*
 * Simulates one flock member: a position, a velocity stored as sines of its components, and a ring
 * of its last 50 positions. Each steering method takes the owning flock and returns a velocity
 * contribution computed from the other members. flock.update sums these and passes the total to
 * setVelocity before moving the boid. The vector helpers take three-element arrays and return new
 * arrays. pushPosition is called once per frame by the renderer, and getEarlierPosition reads the
 * ring starting at positions_counter.
 */
package plugins.boid_lines;

import java.util.ArrayList;
import java.util.Random;

public class boid {

    int id;
    Random r = new Random();
    float[][] box = new float[3][2];
    float[] pos = new float[3];
    float[] velo = new float[3];
    ArrayList<float[]> positions = new ArrayList<float[]>();
    /**
     * Once the ring is full, this is the slot overwritten next, which is also the oldest entry.
     */
    int positions_counter = 0;

    boid(int id) {
        this.id = id;
       // in Box: low High


        box[0][0] = -4f;
        box[0][1] = 4f;
        box[1][0] = -4f;
        box[1][1] = 4f;
        box[2][0] = -4f;
        box[2][1] = 4f;
        // Position and velocity components start at random values in [0, 1).
        pos[0] = r.nextFloat();
        pos[1] = r.nextFloat();
        pos[2] = r.nextFloat();
        velo[0] = r.nextFloat();
        velo[1] = r.nextFloat();
        velo[2] = r.nextFloat();

    }



    /**
     * Cohesion: averages the other boids' positions, takes the offset from this boid, divides it
     * by a random speed from 1 to 10 and passes the result through vectorRound.
     */
    public float[] moveTowards(flock flock) {
        float[] pc = new float[3];
        for (int i = 0; i < flock.boids.size(); i++) {
            boid b = flock.boids.get(i);
            if (b.id != this.id) {
                pc = vectorAdd(pc, b.getPosition());
            }
        }
        pc = vectorDiv(pc, flock.boids.size() - 1);
        Random r = new Random();
        int speed = r.nextInt(9) + 1;

        return vectorRound(vectorDiv(vectorSubst(pc, getPosition()), speed));
    }

    /**
     * Separation: sums the offsets away from each other boid that is closer than radius on all
     * three axes, which is a cube test rather than a sphere.
     */
    public float[] moveAway(flock flock) {
        float[] c = new float[3];
        for (int i = 0; i < flock.boids.size(); i++) {
            boid b = flock.boids.get(i);
            if (b.id != this.id && vectorDiffLess(getPosition(), b.getPosition(), flock.radius)) {
                c = vectorAdd(c, vectorSubst(getPosition(), b.getPosition()));
            }
        }

        return vectorRound(c);
    }


    public float[] moveToTarget(float[] place) {
        int speed = 100;
        return vectorDiv(vectorSubst(place, getPosition()), speed);
    }

    /**
     * Alignment: the average of the others' velocities, as returned by getVelocity, minus this
     * boid's own, divided by 8.
     */
    public float[] matchSpeed(flock flock) {
        float[] pv = new float[3];
        for (int i = 0; i < flock.boids.size(); i++) {
            boid b = flock.boids.get(i);
            if (b.id != this.id) {
                pv = vectorAdd(pv, b.getVelocity());
            }
        }
        pv = vectorDiv(pv, flock.boids.size() - 1);
        return vectorDiv(vectorSubst(pv, getVelocity()), 8);
    }

    public float getX() {
        return pos[0];
    }

    public float getY() {
        return pos[1];
    }

    public float getZ() {
        return pos[2];
    }

    public float[] getPosition() {
        return pos;
    }

    public float getVeloX() {
        return velo[0];
    }

    public float getVeloY() {
        return velo[1];
    }

    public float getVeloZ() {
        return velo[2];
    }

    public float[] getVelocity() {
        // Returns the sine of each stored component, and setVelocity stores sines too, so a
        // velocity read here and stored again has the sine applied twice.
        return vectorSin(velo);
    }

    public void setPosition(float[] pos) {
        this.pos = pos;
    }

    public void setVelocity(float[] velo, float limit) {
        if (vectorMore(velo, limit)) {
            // Each component is divided by its own magnitude, so an over-limit vector becomes
            // ±limit on every axis; e.g. (0.5, -0.02, 0.1) with limit 0.1 becomes (0.1, -0.1,
            // 0.1).
            velo = vectorMultiply(vectorDiv(velo, vectorAbs(velo)), limit);
        }
        this.velo = vectorSin(velo);
    }

    public float[] vectorAdd(float[] v1, float[] v2) {
        float[] v = new float[3];
        v[0] = v1[0] + v2[0];
        v[1] = v1[1] + v2[1];
        v[2] = v1[2] + v2[2];
        return v;
    }

    public float[] vectorSubst(float[] v1, float[] v2) {
        float[] v = new float[3];
        v[0] = v1[0] - v2[0];
        v[1] = v1[1] - v2[1];
        v[2] = v1[2] - v2[2];
        return v;
    }

    public float[] vectorDiv(float[] v1, float[] v2) {
        float[] v = new float[3];
        v[0] = v1[0] / v2[0];
        v[1] = v1[1] / v2[1];
        v[2] = v1[2] / v2[2];
        return v;
    }

    public float[] vectorDiv(float[] v1, int div) {
        float[] v = new float[3];
        v[0] = v1[0] / div;
        v[1] = v1[1] / div;
        v[2] = v1[2] / div;
        return v;
    }

    public float[] vectorMultiply(float[] v1, float f) {
        float[] v = new float[3];
        v[0] = v1[0] * f;
        v[1] = v1[1] * f;
        v[2] = v1[2] * f;
        return v;
    }

    public float[] vectorAbs(float[] v1) {
        float[] v = new float[3];
        v[0] = Math.abs(v1[0]);
        v[1] = Math.abs(v1[1]);
        v[2] = Math.abs(v1[2]);
        return v;
    }

    public boolean vectorDiffLess(float[] v1, float[] v2, float diff) {
        if (Math.abs(v1[0] - v2[0]) < diff && Math.abs(v1[1] - v2[1]) < diff && Math.abs(v1[2] - v2[2]) < diff) {
            return true;
        }
        return false;
    }

    public boolean vectorMore(float[] v1, float f) {
        if (Math.abs(v1[0]) > f) {
            return true;
        }
        if (Math.abs(v1[1]) > f) {
            return true;
        }
        if (Math.abs(v1[2]) > f) {
            return true;
        }
        return false;
    }

    public float[] vectorRound(float v[]) {
        float[] v1 = new float[3];
        // Rounds to two decimals, then divides by 100 overall; e.g. 1.234 gives round(123.4) =
        // 123, then 123 / 10000 = 0.0123.
        v1[0] = (float)Math.round(v[0] * 100) /10000;
        v1[1] = (float)Math.round(v[1] * 100) /10000;
        v1[2] = (float)Math.round(v[2] * 100) /10000;
        return v1;
    }

    public float[] vectorSin(float v[]) {
        float[] v1 = new float[3];
        v1[0] = (float)Math.sin(v[0]);
        v1[1] = (float)Math.sin(v[1]);
        v1[2] = (float)Math.sin(v[2]);
        return v1;
    }

    /**
     * Appends until 50 entries exist; after that it replaces the entry at positions_counter, and
     * the counter wraps from 49 to 0. The stored array references stay distinct snapshots because
     * flock.update always gives setPosition a new array.
     */
    public void pushPosition() {

        if (positions.size() < 50) {
            positions.add(getPosition());
        } else {
            positions.remove(positions_counter);
            positions.add(positions_counter, getPosition());
            if (positions_counter < 49) {
                positions_counter++;
            } else {
                positions_counter = 0;
            }
        }
    }

    public ArrayList<float[]> getLastPositions() {
        return positions;
    }

    /**
     * Wraps a too-large index once; e.g. with 50 entries, 52 maps to 2.
     */
    public float[] getEarlierPosition(int i) {
        int index = i;
        if (index > positions.size()-1)
           index = i-positions.size();
        return positions.get(index);
    }
    
    
}
