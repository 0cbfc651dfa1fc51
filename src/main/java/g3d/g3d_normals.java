/*
 * Computes unit normals for triangles and rescales vectors to unit length. getFaceNormal takes two
 * edges from the first vertex, crosses them with crossProduct, and passes the result to the array
 * overload of normalize, which divides in place.
 */
package g3d;

public class g3d_normals {

  public static float[] getFaceNormal(g3d_vertex pointa, g3d_vertex pointb,
                                      g3d_vertex pointc) {
    float vect[][] = new float[2][3];
    float point[][] = new float[3][3];
    point[0][0] = pointa.posx;
    point[1][0] = pointb.posx;
    point[2][0] = pointc.posx;

    point[0][1] = pointa.posy;
    point[1][1] = pointb.posy;
    point[2][1] = pointc.posy;

    point[0][2] = pointa.posz;
    point[1][2] = pointb.posz;
    point[2][2] = pointc.posz;
    // Row a=0 holds edge c minus a and row a=1 holds b minus a, so the normal is (c-a)x(b-a); for
    // a=(0,0,0), b=(1,0,0), c=(0,1,0) this gives (0,0,-1).
    for (int a = 0; a < 2; a++) {
      for (int b = 0; b < 3; b++) {
        vect[a][b] = point[2-a][b] - point[0][b];
      }
    }

    float norm[] = crossProduct(vect[0], vect[1]);
    norm = normalize(norm);
    return norm;

  }

  static float[] crossProduct(float a[], float b[]) {
    float c[] = new float[3];
    c[0] = a[1] * b[2] - b[1] * a[2];
    c[1] = a[2] * b[0] - b[2] * a[0];
    c[2] = a[0] * b[1] - b[0] * a[1];
    return c;

  }

  /**
   * Divides the given array itself and returns that same array; a zero-length vector gives 0/0, so
   * every component becomes NaN.
   */
  public static float[] normalize(float vect[]) {
    float length = (float) Math.sqrt( (float) (Math.pow(vect[0], 2) +
                                       Math.pow(vect[1], 2) +
                                       Math.pow(vect[2], 2)));

    for (int a = 0; a < 3; a++) {
      vect[a] /= length;
    }
    return vect;
  }
  /**
   * Works like the array version but rescales the vertex's own position fields.
   */
  public static g3d_vertex normalize(g3d_vertex vect) {
    float length = (float) Math.sqrt( (float) (Math.pow(vect.posx, 2) +
                                       Math.pow(vect.posy, 2) +
                                       Math.pow(vect.posz, 2)));

      vect.posx /= length;
      vect.posy /= length;
      vect.posz /= length;
    return vect;
  }

}
