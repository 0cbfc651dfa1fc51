/*
 * Computes one boid's steering terms against its flock: moveTowards pulls toward the others' mean
 * position, moveAway pushes from neighbours near it on every axis, moveToTarget pulls a hundredth
 * of the way to a point, and matchSpeed nudges toward the others' mean velocity. Each term is a
 * new three-float array built with the small vector helpers below. The caller adds the terms up
 * and stores them through setPosition and setVelocity. The velocity is kept passed through sine,
 * and getVelocity applies sine again.
 */
package plugins.boids;

import java.util.Random;

import resource.resource_textureFile;

/** one boid of a textured flock: the rules of plugins.boid_lines.boid, without the trail */
public class boid {

	int id;
	/**
	 * Each boid owns its own Random, which sets the start position and velocity in [0, 1) and
	 * picks the divisor moveTowards uses.
	 */
	Random r = new Random();
	float[] pos = new float[3];
	float[] velo = new float[3];
	resource_textureFile texture;

	boid(int id) {
		this.id = id;
		pos[0] = r.nextFloat();
		pos[1] = r.nextFloat();
		pos[2] = r.nextFloat();
		velo[0] = r.nextFloat();
		velo[1] = r.nextFloat();
		velo[2] = r.nextFloat();
	}

	public float[] moveTowards(flock flock) {
		float[] pc = new float[3];
		for (int i = 0; i < flock.boids.size(); i++) {
			boid b = flock.boids.get(i);
			if (b.id != this.id) {
				pc = vectorAdd(pc, b.getPosition());
			}
		}
		// The sum leaves this boid out, so the mean divides by size minus one; boids are told
		// apart by id, not by reference.
		pc = vectorDiv(pc, flock.boids.size() - 1);
		// The divisor is 1 to 10, picked anew on each call, so the pull changes from step to step.
		int speed = r.nextInt(9) + 1;
		return vectorRound(vectorDiv(vectorSubst(pc, getPosition()), speed));
	}

	public float[] moveAway(flock flock) {
		float[] c = new float[3];
		for (int i = 0; i < flock.boids.size(); i++) {
			boid b = flock.boids.get(i);
			// A neighbour counts only when it is closer than flock.radius on all three axes, so
			// the test region is a cube and not a sphere.
			if (b.id != this.id && vectorDiffLess(getPosition(), b.getPosition(), flock.radius)) {
				c = vectorAdd(c, vectorSubst(getPosition(), b.getPosition()));
			}
		}
		return vectorRound(c);
	}

	public float[] moveToTarget(float[] place) {
		return vectorDiv(vectorSubst(place, getPosition()), 100);
	}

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

	public float[] getPosition() {
		return pos;
	}

	public float[] getVelocity() {
		return vectorSin(velo);
	}

	public void setPosition(float[] pos) {
		// The array is kept, not copied, so later changes to it by the caller move the boid.
		this.pos = pos;
	}

	public void setVelocity(float[] velo, float limit) {
		if (vectorMore(velo, limit)) {
			// Dividing each component by its own magnitude keeps only its sign, so every component
			// becomes plus or minus limit: (0.5, -2, 0.1) with limit 1 gives (1, -1, 1).
			velo = vectorMultiply(vectorDiv(velo, vectorAbs(velo)), limit);
		}
		this.velo = vectorSin(velo);
	}

	public float[] vectorAdd(float[] v1, float[] v2) {
		return new float[] {v1[0] + v2[0], v1[1] + v2[1], v1[2] + v2[2]};
	}

	public float[] vectorSubst(float[] v1, float[] v2) {
		return new float[] {v1[0] - v2[0], v1[1] - v2[1], v1[2] - v2[2]};
	}

	public float[] vectorDiv(float[] v1, float[] v2) {
		return new float[] {v1[0] / v2[0], v1[1] / v2[1], v1[2] / v2[2]};
	}

	public float[] vectorDiv(float[] v1, int div) {
		return new float[] {v1[0] / div, v1[1] / div, v1[2] / div};
	}

	public float[] vectorMultiply(float[] v1, float f) {
		return new float[] {v1[0] * f, v1[1] * f, v1[2] * f};
	}

	public float[] vectorAbs(float[] v1) {
		return new float[] {Math.abs(v1[0]), Math.abs(v1[1]), Math.abs(v1[2])};
	}

	public boolean vectorDiffLess(float[] v1, float[] v2, float diff) {
		return Math.abs(v1[0] - v2[0]) < diff && Math.abs(v1[1] - v2[1]) < diff && Math.abs(v1[2] - v2[2]) < diff;
	}

	public boolean vectorMore(float[] v1, float f) {
		return Math.abs(v1[0]) > f || Math.abs(v1[1]) > f || Math.abs(v1[2]) > f;
	}

	public float[] vectorRound(float[] v) {
		// Rounds to two decimals and scales by a hundredth in one step: 0.567 gives round(56.7) =
		// 57, then 57 / 10000 = 0.0057.
		return new float[] {(float)Math.round(v[0] * 100) / 10000, (float)Math.round(v[1] * 100) / 10000, (float)Math.round(v[2] * 100) / 10000};
	}

	public float[] vectorSin(float[] v) {
		return new float[] {(float)Math.sin(v[0]), (float)Math.sin(v[1]), (float)Math.sin(v[2])};
	}
}
