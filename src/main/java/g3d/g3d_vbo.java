/*
 * Packs a mesh into interleaved vertex and index buffer objects and draws them with fixed-function
 * client arrays. rebuildBuffer expands every polygon into three standalone vertices and uploads
 * them to vboID; while rebuildIndices is set, it also uploads sequential indices to vboID2. draw
 * binds both buffers, describes the layout through setupBufferFormat and issues one
 * glDrawElements. draw reads ind, which only rebuildBuffer fills, so a rebuild must come first,
 * and every call needs a current GL context.
 */
package g3d;

import static org.lwjgl.opengl.ARBVertexBufferObject.*;
import static org.lwjgl.opengl.GL11.*;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.Sys;
import org.lwjgl.opengl.ARBVertexBufferObject;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GLContext;

public class g3d_vbo {
  /**
   * Both IDs start at -1 and receive a buffer name on the first rebuild; createVBOID returns 0
   * without the extension, and 0 is then kept because only -1 triggers creation.
   */
  int vboID = -1;
  int vboID2 = -1;
  int type = TYPE_STATIC;
  boolean rebuild = true;
  final static int TYPE_DYNAMIC = 2;
  final static int TYPE_STATIC = 1;
  final static int TYPE_STREAM = 3;

  public long lastRebuild = 0;

  boolean rebuildIndices = true;
  boolean wireframe = false;

  /**
   * One index per expanded vertex, 0 to 3n-1 for n polygons; its length is the count passed to
   * glDrawElements.
   */
  int[] ind;

  public void draw() {
    glEnableClientState(GL_VERTEX_ARRAY);
    glEnableClientState(GL_NORMAL_ARRAY);
    glEnableClientState(GL_TEXTURE_COORD_ARRAY);

    glBindBufferARB(GL_ARRAY_BUFFER_ARB, vboID ); // for vertex coordinates
    glBindBufferARB( GL_ELEMENT_ARRAY_BUFFER_ARB, vboID2);      // for indices

   setupBufferFormat();
   // Wireframe draws the same index list as a single line strip instead of separate triangles.
   if(wireframe)
     glDrawElements( GL11.GL_LINE_STRIP, ind.length, GL_UNSIGNED_INT, 0 );
   else
     glDrawElements( GL11.GL_TRIANGLES, ind.length, GL_UNSIGNED_INT, 0 );

    glDisableClientState(GL_VERTEX_ARRAY);
    glDisableClientState(GL_NORMAL_ARRAY);
    glDisableClientState(GL_TEXTURE_COORD_ARRAY);
  }

   void rebuildBuffer(g3d_bodyMesh currentMesh, g3d_material mat)
  {

    // Only a null vertex array aborts; indexNormals and texturefaces are read by face number i, so
    // they need at least polies.length entries.
    if(currentMesh.vertices==null)return;
    int indi = 0;
    FloatBuffer myBuffer = null;
    IntBuffer indices = null;

    // three vertices per polygon, each with position, normal and texture coordinate
    int mystride=3*(3+3+2);
    // Each polygon takes 24 floats, so 100 polygons give a 2400-float array and 300 indices.
    float data[] = new float[currentMesh.polies.length*mystride];
ind=new int[currentMesh.polies.length*3];
    for (int i = 0; i < currentMesh.polies.length; i++) {
      indi = i * 3;

// Indices are sequential, so no vertex is shared between faces and each corner keeps its own
// normal and texture coordinate.
ind[indi+0]=indi + 0;
ind[indi+1]=indi + 1;
ind[indi+2]=indi + 2;
int dataindex=i*mystride;

        data[dataindex++] = currentMesh.vertices[currentMesh.polies[i].va].posx;
        data[dataindex++] = currentMesh.vertices[currentMesh.polies[i].va].posy;
        data[dataindex++] = currentMesh.vertices[currentMesh.polies[i].va].posz;

        data[dataindex++] = currentMesh.vertexNormals[currentMesh.indexNormals[i].va].
            posx;
        data[dataindex++] = currentMesh.vertexNormals[currentMesh.indexNormals[i].va].
            posy;
        data[dataindex++] = currentMesh.vertexNormals[currentMesh.indexNormals[i].va].
            posz;
        // Texture coordinates are shifted by the material offset and then scaled by its tiling;
        // u=0.5 with offset 0.25 and tiling 2 becomes 1.5.
        data[dataindex++] = (currentMesh.textureCoords[currentMesh.texturefaces[i].va].
                        x + mat.getOffsetU()) * mat.gettilingU();

            data[dataindex++] = (currentMesh.textureCoords[currentMesh.texturefaces[i].va].
                                 y + mat.getOffsetV()) *
                                mat.gettilingV();

      data[dataindex++] = currentMesh.vertices[currentMesh.polies[i].vb].posx;
      data[dataindex++] = currentMesh.vertices[currentMesh.polies[i].vb].posy;
      data[dataindex++] = currentMesh.vertices[currentMesh.polies[i].vb].posz;

      data[dataindex++] = currentMesh.vertexNormals[currentMesh.indexNormals[i].vb].
          posx;
      data[dataindex++] = currentMesh.vertexNormals[currentMesh.indexNormals[i].vb].
          posy;
      data[dataindex++] = currentMesh.vertexNormals[currentMesh.indexNormals[i].vb].
          posz;
      data[dataindex++] = (currentMesh.textureCoords[currentMesh.texturefaces[i].vb].
                      x + mat.getOffsetU()) * mat.gettilingU();
          data[dataindex++] = (currentMesh.textureCoords[currentMesh.texturefaces[i].vb].
                               y + mat.getOffsetV()) *
                              mat.gettilingV();

      data[dataindex++] = currentMesh.vertices[currentMesh.polies[i].vc].posx;
      data[dataindex++] = currentMesh.vertices[currentMesh.polies[i].vc].posy;
      data[dataindex++] = currentMesh.vertices[currentMesh.polies[i].vc].posz;

      data[dataindex++] = currentMesh.vertexNormals[currentMesh.indexNormals[i].vc].
          posx;
      data[dataindex++] = currentMesh.vertexNormals[currentMesh.indexNormals[i].vc].
          posy;
      data[dataindex++] = currentMesh.vertexNormals[currentMesh.indexNormals[i].vc].
          posz;
      data[dataindex++] = (currentMesh.textureCoords[currentMesh.texturefaces[i].vc].
              x + mat.getOffsetU()) * mat.gettilingU();
        data[dataindex++] = (currentMesh.textureCoords[currentMesh.texturefaces[i].vc].
                             y + mat.getOffsetV()) *
                            mat.gettilingV();

    }

 // Index data is uploaded only while rebuildIndices is true, and the flag is cleared after upload,
 // so later rebuilds refresh only the vertex data.
 if (rebuildIndices) {
      if (indices == null) {
        indices = BufferUtils.createIntBuffer(ind.length);
      }
      indices.put(ind);
      indices.flip();
 }

    // myBuffer and indices are locals that start null, so a fresh direct buffer is allocated on
    // every rebuild.
    if (myBuffer == null) {
      myBuffer = BufferUtils.createFloatBuffer(data.length);
      }
    myBuffer.put(data);
    myBuffer.flip();
    if (vboID == -1) {
      vboID = createVBOID();
    }

    if (vboID2 == -1) {
      vboID2 = createVBOID();
    }
    glEnableClientState(GL_VERTEX_ARRAY);
    glEnableClientState(GL_NORMAL_ARRAY);
    glEnableClientState(GL_TEXTURE_COORD_ARRAY);
    glBindBufferARB(GL_ARRAY_BUFFER_ARB, vboID ); // for vertex coordinates
      setupBufferFormat();
      bufferData(vboID, myBuffer);
      if (rebuildIndices) {
        bufferElementData(vboID2, indices);
        rebuildIndices = false;
        }
    glDisableClientState(GL_VERTEX_ARRAY);
    glDisableClientState(GL_NORMAL_ARRAY);
    glDisableClientState(GL_TEXTURE_COORD_ARRAY);
    lastRebuild = Sys.getTime();
    rebuild = false;
  }

  /**
   * Describes the 32-byte interleaved vertex: position at byte 0, normal at 12 and texture
   * coordinate at 24. The offsets refer to the buffer bound to GL_ARRAY_BUFFER_ARB, so that buffer
   * must be bound first.
   */
  void setupBufferFormat() {
    // interleaved !!!
    int stride=4*(3+3+2);
int offset=0;
    glVertexPointer(3, GL11.GL_FLOAT, stride, offset); //0*4 start
     offset=3*4;
    glNormalPointer(GL11.GL_FLOAT, stride, offset);
     offset=6*4;

    glTexCoordPointer(2, GL11.GL_FLOAT, stride, offset); //6*4 start
  }

  public int createVBOID() {
    // Returns 0, the name that means no buffer, when the driver lacks ARB vertex buffer objects.
    if (GLContext.getCapabilities().GL_ARB_vertex_buffer_object) {
      IntBuffer buffer = BufferUtils.createIntBuffer(1);
      glGenBuffersARB(buffer);
      return buffer.get(0);
    }
    return 0;
  }

  void bufferData(int id, FloatBuffer buffer) {
    // type picks the usage hint; TYPE_STATIC and any unlisted value map to static draw, while
    // index data below always uses the static hint.
    int mytype = ARBVertexBufferObject.GL_STATIC_DRAW_ARB;
    if (type == TYPE_DYNAMIC) mytype = ARBVertexBufferObject.GL_DYNAMIC_DRAW_ARB;
    if (type == TYPE_STREAM) mytype = ARBVertexBufferObject.GL_STREAM_DRAW_ARB;

    glBindBufferARB(GL_ARRAY_BUFFER_ARB, id);
    glBufferDataARB(GL_ARRAY_BUFFER_ARB, buffer, mytype);
  }

  void bufferElementData(int id, IntBuffer buffer) {
    int mytype = ARBVertexBufferObject.GL_STATIC_DRAW_ARB;

    glBindBufferARB(ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB, id);
    glBufferDataARB(ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB, buffer, mytype);
  }
}
