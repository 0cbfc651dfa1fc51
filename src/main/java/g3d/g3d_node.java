/*
 * A scene-graph node that renders itself and then its children with fixed-function OpenGL, inside
 * a pushed matrix. During render, the node's static or animated transform is applied to the
 * current matrix, and children draw inside it, so they inherit it. Depending on the node type,
 * render then draws a body from the shared bodies array, draws a camera-facing textured quad, or
 * places and sets a light. A static flag carries front-face inversion from an inverting node to
 * the next mesh drawn in the traversal. The tree can also sort children by order, find a direct
 * child by picking id, and recursively load point cache files into world bodies.
 */
package g3d;

import static org.lwjgl.opengl.GL11.*;

import java.io.Serializable;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import opengl.common;

import org.lwjgl.BufferUtils;

import obteFen.vKFFloat;

public class g3d_node implements Serializable {

  public String title = "no title";
  public boolean invert = false;
  public int whichBody = -1;
  public boolean drawMarked = false;
  public boolean sorted = false;
  public boolean picking = false;
  public int pickingname = 0; //aka unique object id
  public boolean replacetest = false;
  public boolean billboard = false;
  public boolean nolight = false;
  public boolean drawparticles = false;
  public int replacescene = -1;
  public boolean depthtest = true;
  public g3d_miniparticles myparticles=null;

  public Vector childNodes = new Vector();

  public g3d_vertex randomVertex = new g3d_vertex();
  /**
   * Shared by all nodes. When nonzero, each render shifts the node by its random offset times this
   * value, then rerolls the offset. For example, with a multiplier of 2 and posx 0.25, the x shift
   * is 0.5.
   */
  public static float randomfloatMultiplier = 0;

  public String pointcachefile = null;

  public void initrandom() {
    randomVertex.posx = (float) Math.random() - .5f;
    randomVertex.posy = (float) Math.random() - .5f;
    randomVertex.posz = (float) Math.random() - .5f;
  }

  public int order = 100;
  public g3d_matrix matrix = new g3d_matrix();
  public g3d_matrixAnim matrixAnimation = null;
  public boolean ignore = false;

  public int type = TYPE_UNKNOWN;
  /**
   * Multiplies onto the current GL matrix, so it must run between a push and a pop. The static
   * matrix follows the animated one only when multiplymatrices is set.
   */
  public void setMatrix(float time)
  {
	  if(matrixAnimation!=null)
	  {
		  matrixAnimation.glMulMatrix(time);
		  if(matrixAnimation.multiplymatrices)
		  {
		    matrix.glMulMatrix();
		  }
	  }
	  else
	  {
		  if(matrix!=null)
			matrix.glMulMatrix();
	  }

  }

  /**
   * Searches direct children only and returns the first whose id matches, or null if none does.
   */
  public g3d_node getPickedObj(int which)
  {
    for (int j = 0; j < childNodes.size(); j++) {
    	g3d_node nNode = (g3d_node) childNodes.get(j);
    	if(nNode.pickingname==which)return nNode;
    }
    return null;

  }

  public final static int TYPE_MESH = 0;
  public final static int TYPE_LIGHT = 1;
  public final static int TYPE_ROOTNODE = 2;
  public final static int TYPE_UNKNOWN = 3;
  public final static int TYPE_CAMERA = 4;

  public vKFFloat visibility = null;

  public float scale = 1;

  public float billboardSize=10;

  public g3d_light light;

  /**
   * Set by any inverting node and cleared only after a mesh is drawn in the non-drawlast pass, so
   * the clockwise winding can reach a descendant mesh.
   */
  static boolean invertnextmesh=false;

g3d_node nNode;

  /**
   * The drawlast flag picks the pass: billboards draw only when it is true, and ordinary meshes
   * only when it is false. A light is set only if its id equals currentlight.
   */
  public void render(float time, g3d_material[] materials, g3d_body[] bodies,
		  g3d_world world, boolean drawlast,int currentlight) {

    glPushMatrix();

    if (invert) invertnextmesh=true;

    // Lights and cameras skip the transform; a light reads its position from the static matrix
    // translation instead.
    if (type!=TYPE_LIGHT && type!=TYPE_CAMERA)setMatrix(time);

    if(randomfloatMultiplier!=0)
    {
      glTranslatef(randomVertex.posx*randomfloatMultiplier,
    		  		randomVertex.posy*randomfloatMultiplier,
                    randomVertex.posz*randomfloatMultiplier);
      initrandom();
    }

    if(replacetest)
    {
      glPushMatrix();
      common.scenes[replacescene].render();
       glPopMatrix();
    }
    else
    if (type == TYPE_MESH) {
      if(!depthtest){glDisable(GL_DEPTH_TEST);}
     // A billboard needs its body to report a last drawn material of zero or more. Otherwise the
     // node falls through to the ordinary mesh path.
     if (billboard && bodies[whichBody].getLastDrawnMaterial()>=0) {
       if (drawlast)
    	 renderBillboard(materials[bodies[whichBody].getLastDrawnMaterial()]);

     } else {
       if (!drawlast) {
    	   if(invertnextmesh)glFrontFace(GL_CW);
    	   if (visibility != null) {
    		   // A visibility key above 0.5 shows the body. At 0.4 it is skipped for this frame.
    		   if (visibility.getValue(time) > .5f)
    			   bodies[whichBody].draw(time, materials);
    	   } else {
    		   bodies[whichBody].draw(time, materials);
    	   }
    	   // Draws the body a second time with its debug flag on, then clears the flag so other
    	   // nodes using the same body are unaffected.
    	   if (drawMarked) {
    		   bodies[whichBody].drawDebug=true;
    		   bodies[whichBody].draw(time, materials);
    		   bodies[whichBody].drawDebug=false;

    	   }
    	   if(invertnextmesh)
    	   {
    		   glFrontFace(GL_CCW);
    		   invertnextmesh=false;
    	   }

    	   if (drawparticles) myparticles.draw(bodies[whichBody]);
    	   // Records the static matrix translation, not the animated one.
    	   bodies[whichBody].temppos = matrix.getTranslation();
       }
     }
      if(!depthtest){glEnable(GL_DEPTH_TEST);}
   }
   else
   if (type == TYPE_LIGHT) {///match g3dlightid
	if(light==null)light=new g3d_light();
	if(light.g3dlightid==currentlight)
	{
    light.pos = matrix.getTranslation();

    light.set();
	}
  }
    // This runs after the node's own drawing, so it sets the lighting state its children inherit
    // unless a child changes it.
    if(nolight)
    {
    	glDisable(GL_LIGHTING);
		glDisable(GL_BLEND);
		glColor3f(1, 1, 1);
    }
    else
    {
    	glEnable(GL_LIGHTING);
    }

    for (int j = 0; j < childNodes.size(); j++) {
       nNode = (g3d_node) childNodes.get(j);
      // Marking spreads to each child only while that child renders.
      if (drawMarked) nNode.drawMarked = true;
      nNode.render(time, materials, bodies,  world, drawlast,currentlight);
      if (drawMarked) nNode.drawMarked = false;
    }

    glPopMatrix();
  }

  FloatBuffer modelView = null;
  FloatBuffer projView = null;
  IntBuffer viewport = null;

  public void renderBillboard(g3d_material mat) {

    // The buffers are allocated on first use and reused for every later billboard of this node.
    if (modelView == null) {
      modelView = BufferUtils.createFloatBuffer(16);
      projView = BufferUtils.createFloatBuffer(16);
      viewport = BufferUtils.createIntBuffer(16);
    }
    glDepthMask(false);
    float ay=0;
    glGetFloat(GL_MODELVIEW_MATRIX , modelView);
    glGetFloat(GL_PROJECTION_MATRIX, projView);
    glGetInteger(GL_VIEWPORT, viewport);

    // These values are rows of the modelview's upper 3x3, which is stored column-major. For a pure
    // rotation, they are the camera's right and up axes in object space, so the quad faces the
    // viewer.
    g3d_vertex Right=new g3d_vertex(modelView.get(0),modelView.get(4),modelView.get(8));
    g3d_vertex Up=new g3d_vertex(modelView.get(1),modelView.get(5),modelView.get(9));

    g3d_vertex BPos=new g3d_vertex(0,0,0);
    ay=BPos.posy+Right.posy+Up.posy;

glEnable(GL_TEXTURE_2D);
// Without a texture, a message is printed but the quad is still drawn.
if(mat.texture==null)
{
  System.out.println("billboard material has no texture!");
}
else
    glBindTexture(GL_TEXTURE_2D,mat.texture.getID());

    glColor3f(1, 1, 1);
glDisable(GL_CULL_FACE);
glDisable(GL_LIGHTING);

	glEnable(GL_BLEND);
	glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
    glPushMatrix();
    // The corners lie at plus or minus Right and Up, so a billboardSize of 10 gives a quad 20
    // units across.
    glScalef(billboardSize,billboardSize,billboardSize);
	      glBegin(GL_QUADS);

	      // Bottom Left Of The Texture and Quad
	      glTexCoord2f(0, 0); glVertex3f(BPos.posx + Right.posx + Up.posx, BPos.posy + Right.posy + Up.posy, BPos.posz + Right.posz + Up.posz);
	      // Bottom Right Of The Texture and Quad
	      glTexCoord2f(1,0); glVertex3f(BPos.posx - Right.posx + Up.posx, BPos.posy - Right.posy + Up.posy, BPos.posz - Right.posz + Up.posz);
	      // Top Right Of The Texture and Quad
	      glTexCoord2f(1, 1); glVertex3f(BPos.posx - Right.posx - Up.posx, BPos.posy - Right.posy - Up.posy, BPos.posz - Right.posz - Up.posz);
	      // Top Left Of The Texture and Quad
	      glTexCoord2f( 0, 1); glVertex3f(BPos.posx + Right.posx - Up.posx, BPos.posy + Right.posy - Up.posy, BPos.posz + Right.posz - Up.posz);
	      glEnd();
	      glPopMatrix();

	glEnable(GL_DEPTH_TEST);

glDisable(GL_TEXTURE_2D);

glDisable(GL_BLEND);	
	   glEnable(GL_LIGHTING);
   glDepthMask(true);


  }

  /**
   * Orders direct children by ascending order value. Collections.sort is stable, so children with
   * equal values keep their insertion order. Grandchildren are not sorted.
   */
  public void sort()
  {
	   Collections.sort(childNodes, new Comparator() {
	        public int compare(Object a, Object b) {
	        	g3d_node ia=(g3d_node)a;
	        	g3d_node ib=(g3d_node)b;

	          if (ia.order > ib.order) {
	            return 1;
	          }
	          if (ia.order < ib.order) {
	            return -1;
	          }
	          return 0;
	        }
	  });
	   sorted=true;
  }

  public void loadPointCacheFiles(g3d_world world)
  {
    if(pointcachefile!=null)
    {
System.out.println(pointcachefile);
System.out.println("whichbody:"+whichBody);
System.out.println("title:"+title);
// This case requires at least one child; get(0) throws on an empty list.
if(whichBody==-1)// node without a body: use the first child's body
{
  g3d_node np=(g3d_node)childNodes.get(0);
  System.out.println("child:"+np.title);
  world.bodies[np.whichBody].myPointCache=new pointcache();
  world.bodies[np.whichBody].myPointCache.load(world.bodies[np.whichBody], pointcachefile);
}
else
{
  world.bodies[whichBody].myPointCache=new pointcache();
  world.bodies[whichBody].myPointCache.load(world.bodies[whichBody], pointcachefile);
}

System.out.println("has pc:"+title);
System.out.println("pointcachefile:"+pointcachefile);
    }
    // Recurses into every child whether or not this node had a file.
    for (int j = 0; j < childNodes.size(); j++) {
       g3d_node nNode = (g3d_node) childNodes.get(j);
       nNode.loadPointCacheFiles(world);
       System.out.println("___");
    }
  }

}
