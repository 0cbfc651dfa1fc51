/*
 * Keeps a list of boids and a pool of textures, and on each update moves every boid. The velocity
 * is the sum of three vectors from the boid's methods (each scaled by its own weight), the boid's
 * current velocity and a pull toward one shared target point. That sum is passed to the boid with
 * velo_limit, and the position then advances by the velocity the boid stores. Velocity and radius
 * come from keyframed values, and the target changes when a turn is requested.
 */
package plugins.boids;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import resource.resource_textureFile;

import obteFen.vBool;
import obteFen.vKFFloat;

public class flock {

	ArrayList<boid> boids = new ArrayList<boid>();
	
	ArrayList<resource_textureFile> textures = new ArrayList<resource_textureFile>();
	
	public boolean destroy;
	
	public float velo_limit;
	public float radius;
	
	float[] target = new float[3];
	
	flock(int num){
		for (int i=0; i<num; i++){
			boids.add(i, new boid(i));
		}
		
		Random r = new Random();
		
		target[0] = r.nextFloat();
		target[1] = r.nextFloat();
		target[2] = r.nextFloat();
	}
	
	/**
	 * Scales the keyframed value down by ten, so 5.0 gives a limit of 0.5.
	 */
	public void setVelocity(vKFFloat velocity){
		velo_limit = velocity.getKeyframedFloatValue()/10;
	}
	
	public void setRadius(vKFFloat radius){
		// Scales up by twenty, so 0.5 gives a radius of 10.
		this.radius = radius.getKeyframedFloatValue()*20;
	}
	
	public void update(vBool destroy, vBool turn){
		
		float m1 = 1;
		float m2 = 1;
		float m3 = 1;
		
		// While destroy is set, the first vector's weight becomes -1000 instead of 1, so it swamps
		// and reverses the other terms.
		if (destroy.getValue()){
			m1 = -1000;
		}
		
		if (turn.getValue()){
			setNewRandomTarget();
			// Clears the flag so a turn request picks only one new target.
			turn.setValue(false);
		}
		
		for (int i=0; i<boids.size(); i++){
			boid b = boids.get(i);
			
			 float[] velo = new float[3];
			 velo = b.vectorAdd(velo, b.vectorMultiply(b.moveTowards(this),m1));
			 	
			if (Arrays.equals(velo, getCenter())){
				setNewRandomTarget();
			}
			velo = b.vectorAdd(velo, b.vectorMultiply(b.moveAway(this),m2));
			velo = b.vectorAdd(velo, b.vectorMultiply(b.matchSpeed(this),m3));
			
			velo = b.vectorAdd(velo, b.getVelocity());
			velo = b.vectorAdd(velo, b.moveToTarget(target));
			
			b.setVelocity(velo,velo_limit);
			
			b.setPosition(b.vectorAdd(b.getPosition(), b.getVelocity()));
		}
	}
	
	public void addBoids(int num){
		for (int i=0; i<num; i++){
			// Ids of added boids start at size+1, not at size as in the constructor.
			boids.add(new boid(boids.size()+1));
		}		
	}
	
	public void removeBoids(int num){
		for (int i=0; i<num; i++){
			// Asking to remove more boids than exist makes ArrayList.remove throw
			// IndexOutOfBoundsException.
			boids.remove(boids.size()-1);
		}
	}
	
	public void addTexture(resource_textureFile texture){
		
		textures.add(texture);
		
		int size = boids.size();
		
		int num_textures = textures.size();
		
		Random r = new Random();
		
		for (int i=0; i<size; i++){
			boid b= boids.get(i);
			// Every boid is given a new random texture, not only the boids that came after the
			// newest texture.
			b.texture = textures.get(r.nextInt(num_textures));
		}
	}
	
	public void replaceTexture(resource_textureFile old_texture, resource_textureFile new_texture){
		
		for (int i=0; i<textures.size(); i++){
			
			if (textures.get(i) == old_texture){
				textures.set(i, new_texture); 
			}
		}
		for (boid b : boids) {
			if (b.texture == old_texture) b.texture = new_texture;
		}
		
	}

	public void setNewRandomTarget(){
		
		Random r = new Random();
		
		// Each new target coordinate lies in [0,4), while the constructor's first target lies in
		// [0,1).
		target[0] = r.nextFloat()*4;
		target[1] = r.nextFloat()*4;
		target[2] = r.nextFloat()*4;
	}
	
	public float[] getCenter(){
		float[] pc = new  float[3];
		
		for (int i=0; i<boids.size(); i++){
			boid b = boids.get(i);	
			pc = b.vectorAdd(pc, b.getPosition());
		}
		// With no boids this divides 0 by 0, and float division gives NaN in each coordinate.
		pc = vectorDiv(pc, boids.size());
		
		return pc;
	}

	public float[] vectorDiv(float[] v1, int div){
		float[] v = new  float[3];
		
		v[0] = v1[0]/div;
		v[1] = v1[1]/div;
		v[2] = v1[2]/div;
		return v;
	}

}
