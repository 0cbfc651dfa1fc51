/*
 * Holds a quaternion rotation, applies it with a translation to the current OpenGL matrix, and
 * blends two rotations by spherical interpolation. setMatrix expands x, y, z and w into a 4x4
 * row-major rotation with the translation in its last column. It then transposes that matrix and
 * multiplies it onto the active matrix, so it needs a current GL context. The quaternion should be
 * unit length first, which normalize provides.
 */
package g3d;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public class g3d_quat {

	  public float x;
	  public float y;
	  public float z;
	  public float w;
	  boolean tcb = false;
	  int timeValue;

	  public void normalize() {
	    float n = x * x + y * y + z * z + w * w;
	    // An exact unit length skips the square root; a zero quaternion gives 1/0 and leaves all
	    // four components NaN.
	    if (n != 1.0f) {
	      n = 1.0f / (float) Math.sqrt(n);
	      x *= n;
	      y *= n;
	      z *= n;
	      w *= n;
	    }
	  }
	  private float xx, xy, xz, xw, yy, yz, yw, zz, zw;
	  /**
	   * Scratch row-major matrix, overwritten on every setMatrix call before the transposed copy
	   * is sent.
	   */
	  private float[] pMatrix = new float[16];

	  public void setMatrix(float transx,float transy,float transz) {

	    float x2 =  x+x;
	    float y2=y+y;
	    float z2=z+z;

	    // Set matrix
	    float xx=x*x2;
	    float xy=x*y2;
	    float xz=x* z2;

	    float yy=y*y2;
	    float yz=y*z2;
	    float zz=z*z2;

	    float wx=w*x2;
	    float wy=w*y2;
	    float wz=w*z2;

	    pMatrix[0] = 1.0f - (yy + zz);
	    pMatrix[1] = xy - wz;
	    pMatrix[2] = xz + wy;
	    pMatrix[3] = transx;

	    pMatrix[4] = xy + wz;
	    pMatrix[5] = 1.0f - (xx + zz);
	    pMatrix[6] = yz - wx;
	    pMatrix[7] = transy;


	      pMatrix[8] = xz - wy;
	      pMatrix[9] = yz + wx;
	      pMatrix[10] = 1.0f - (xx + yy);
	      pMatrix[11] = transz;

	    pMatrix[12] = 0.0f;
	    pMatrix[13] = 0.0f;
	    pMatrix[14] = 0.0f;
	    pMatrix[15] = 1.0f;

	    // transpose into column-major order for OpenGL
	    float m[]=new float[16];

	        for (int j = 0; j < 4; j++) {
	     for (int i = 0; i < 4; i++) {
	      m[j * 4 + i] = pMatrix[i * 4 + j];
	     }
	    }

	    FloatBuffer fb = BufferUtils.createFloatBuffer(16);
	    for(int a=0;a<16;a++)fb.put(m[a]);
	    fb.flip();
	    GL11.glMultMatrix(fb);

	  }

	  public static g3d_quat slerp(g3d_quat qa, g3d_quat qb, float t) {
	    // quaternion to return
	    g3d_quat qm = new g3d_quat();
	    // Calculate angle between them.
	    float cosHalftheta = qa.w * qb.w + qa.x * qb.x + qa.y * qb.y + qa.z * qb.z;
	    // if qa=qb or qa=-qb then theta = 0 and we can return qa
	    if (java.lang.Math.abs(cosHalftheta) >= 1.0) {
	      qm.w = qa.w;
	      qm.x = qa.x;
	      qm.y = qa.y;
	      qm.z = qa.z;
	      return qm;
	    }
	    float halfTheta = (float) java.lang.Math.acos(cosHalftheta);
	    float sinHalfTheta = (float) Math.sqrt(1.0 - cosHalftheta * cosHalftheta);
	    // if theta = 180 degrees then result is not fully defined. We could rotate around any
	    // axis normal to qa or qb
	    if (java.lang.Math.abs(sinHalfTheta) < 0.001) {
	      qm.w = (qa.w * 0.5f + qb.w * 0.5f);
	      qm.x = (qa.x * 0.5f + qb.x * 0.5f);
	      qm.y = (qa.y * 0.5f + qb.y * 0.5f);
	      qm.z = (qa.z * 0.5f + qb.z * 0.5f);
	      return qm;
	    }
	    // For qa the identity and qb a 90 degree turn about z (w=z=0.7071) at t=0.5, halfTheta is
	    // pi/4 and both ratios are 0.5412. The result is w=0.9239, z=0.3827, a 45 degree turn; t=0
	    // gives ratioA=1 and returns qa.
	    float ratioA = (float) java.lang.Math.sin( (1 - t) * halfTheta) / sinHalfTheta;
	    float ratioB = (float) java.lang.Math.sin(t * halfTheta) / sinHalfTheta;
	    //calculate Quaternion.
	    qm.w = (qa.w * ratioA + qb.w * ratioB);
	    qm.x = (qa.x * ratioA + qb.x * ratioB);
	    qm.y = (qa.y * ratioA + qb.y * ratioB);
	    qm.z = (qa.z * ratioA + qb.z * ratioB);
	    return qm;
	  }

	  /**
	   * Returns the squared length with no square root, so a unit quaternion gives 1.
	   */
	  public float norm() {
	    return this.w * this.w + this.x * this.x + this.y * this.y + this.z * this.z;
	  }

	}
