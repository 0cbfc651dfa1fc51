package g3d;

/** geometry of a body: its vertex data, or one part of it drawn with one material */
public class g3d_bodyMesh {
	public g3d_vertex[] vertices;
	public g3d_vertex[] vertexNormals;
	public g3d_vec2[] textureCoords;
	public g3d_poly[] polies;
	public g3d_poly[] texturefaces;
	public g3d_poly[] indexNormals;
	public int material = -1;
	public boolean hasIndexedVertexNormals = false;
}
