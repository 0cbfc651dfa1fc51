/*
 * Reads a COLLADA XML file from the resource path and filename and builds a g3d_world from it. The
 * XML is parsed with DOM and external entities turned off. prepareMaterials sizes world.materials
 * first, because getMaterial searches and fills that array while geometries are read. Cameras come
 * next, then one body per geometry, then the visual_scene node tree; nodes find their mesh by
 * matching a body title, so bodies must exist before readNodeStructure runs. Instance fields hold
 * the shared state: materialcounter, lightfound, lightid, temporder, the tokenizer and cached
 * XPath objects. Most helpers catch their own exceptions and only log them.
 */
package resource;

import g3d.g3d_body;
import g3d.g3d_bodyMesh;
import g3d.g3d_camera;
import g3d.g3d_light;
import g3d.g3d_material;
import g3d.g3d_matrix;
import g3d.g3d_matrixAnim;
import g3d.g3d_miniparticles;
import g3d.g3d_node;
import g3d.g3d_poly;
import g3d.g3d_shaderprogram;
import g3d.g3d_vec2;
import g3d.g3d_vertex;
import g3d.g3d_world;

import help.log;
import help.stopwatch;

import java.awt.Image;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import opengl.common;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import obteFen.vKFFloat;

public class resource_dae extends resource implements resourceIF {

      /**
       * Collada file loader (*.dae)
       * 
       *  This class reads 3d objects in collada format and turns them into a g3d_world:
       *  
       *  - cameras
       *  - lights
       *  - meshes
       *  - animation
       *  - materials and textures
       */
	

	public static String myClassName = "dae";
	/**
	 * Returned unchanged by getTypeDescr.
	 */
	static String typedescr = "3dScene";
	/**
	 * Replaced with a new world on each load, and with an empty world if load throws.
	 */
	public g3d_world world;
	/**
	 * Codes stored in the per-input semantics array that load builds and readFaceIndices reads;
	 * any other input semantic is stored as -1.
	 */
	static final int SEMANTIC_VERTEX = 0;
	static final int SEMANTIC_NORMAL = 1;
	static final int SEMANTIC_TEXCOORD = 2;
	/**
	 * Next free slot in world.materials: prepareMaterials resets it to 0 and each new material
	 * built by getMaterial advances it.
	 */
	int materialcounter = 0;
	stopwatch timer_complete = null;
	/**
	 * Time keys shared across one readAnimation call; that call clears it at the start so it never
	 * carries keys from another animation.
	 */
	float[] tempTimings = null;


	@Override
	public String getTypeDescr() {
		return typedescr;
	}

	public g3d_world getWorld() {
		return world;
	}

	public Image getThumbnail() {
		return null;
	}

	public void setThumbnail(Image i) {
		
	}

	public String getTitle() {
		return "bla";
	}

	@Override
	public boolean loaded() {
		return isloaded;
	}

	@Override
	public void reload() {
		// Marks this resource and the shared resource manager as not loaded; the current world
		// stays in place until load runs again and sets isloaded.
		common.resman.allloaded = false;
		isloaded = false;
	}

	@Override
	public void setFilename(String s) {
		filename = s;
	}

	@Override
	public void setPath(String s) {
		path = s;
	}

	/**
	 * These properties are not part of the collada specification.
	 * They get defined in an <extra> node of a scene node and
	 * influence the rendering of that node.
	 */

	void parseProperties(g3d_node n,String ss,g3d_node parent) {
		// ss is the extra text with spaces and line breaks stripped. Every comma-separated token
		// is tested against every rule, so one token can set several fields. Example:
		// "scale:2,nodepthtest" sets scale to 2.0 and depthtest to false.
		StringTokenizer tokenizer = new StringTokenizer(ss,",");
		int num = tokenizer.countTokens();
		for(int i=0;i<num;i++) {
			String s = tokenizer.nextToken();

			log.log(0,"property: "+s);

			if (s.startsWith("scale:")) {
				log.log(0,"scale:__"+s.substring("scale:".length(),s.length())+"!");	
				n.scale = Float.parseFloat(s.substring("scale:".length(),s.length()));	
			}

			// Parameters after the colon are separated by ';': the first is spread and the second
			// is size, and any that are missing keep the defaults 700 and 7. Example:
			// "particles:500;3" gives spread 500 and size 3.
			if (s.startsWith("particles")) {                       
				n.drawparticles = true;
				String params = s.substring("particles:".length(),s.length());
				StringTokenizer tokens = new StringTokenizer(params,";");
				int tokennums = tokens.countTokens();
				log.log(0,"tokennums:"+tokennums);
				float spread = 700.0f;
				float size = 7.0f;
				for (int a=0;a<tokennums;a++) {
					String sss= tokens.nextToken();
					log.log(0,"sss:"+sss);
					if (a==0) {spread = Float.parseFloat(sss);}
					if (a==1) {size = Float.parseFloat(sss);}
				}
				log.log(0,spread+" / "+size);
				n.myparticles = new g3d_miniparticles(spread, size);
			}

			if (s.startsWith("nodepthtest")) {
				n.depthtest = false;
			}

			// The picking number comes from a static counter that starts at 1, so picking nodes
			// get distinct numbers across all loader instances.
			if (s.startsWith("enablepicking")) {
				n.picking = true;
				n.pickingname = temppickingname++;
			}

			if (s.startsWith("order:")) {                        
				int order = Integer.parseInt(s.substring("order:".length(),s.length())); 
				log.log(0,"order:"+order);
				n.order = order;
			}

			// The integer after the colon is stored, and replacetest is also switched on.
			if (s.startsWith("replacescene:")) {                       
				int f = Integer.parseInt(s.substring("replacescene:".length(),s.length()));
				log.log(0,"replacescene:"+f);
				n.replacescene = f;
				n.replacetest = true;
			}

			if (s.startsWith("_replace:")) {
				log.log(0,"replace :"+s.substring("_replace:".length(),s.length())+"!");	
				n.replacetest = true;
			}

			// A size is parsed only when text follows "billboard:"; plain "billboard" enables
			// billboarding and leaves billboardSize as it was.
			if (s.startsWith("billboard")) {
				
				if (s.length()>"billboard:".length()) {
					String fl = s.substring("billboard:".length(),s.length());
					Float billboardSize = Float.parseFloat(fl);
					n.billboardSize = billboardSize;
				}
				n.billboard = true;
			}

			// Uses contains rather than startsWith, so any token with "invert" anywhere in it sets
			// the flag.
			if (s.contains("invert")) {
				n.invert = true;
			}

			// The file name is made relative to this resource's path; the file itself is read
			// later, when load calls loadPointCacheFiles.
			if (s.startsWith("0pointcache")) if (s.length()>"0pointcache:".length()) {
				String fl = getPath()+s.substring("0pointcache:".length(),s.length());
				System.out.println("pintcache: _"+fl+"_");
				n.pointcachefile = fl;
			}

			if (s.startsWith("fragmentshader")) if (s.length()>"fragmentshader:".length()) {
                g3d_shaderprogram shader = world.materials[0].shader;
			}
			
			if (s.startsWith("nolight")) {
				n.nolight = true;
			}

		}	
	}

	/**
	 * Parses the first 16 space-separated floats, so it is used for every node matrix and not only
	 * for cameras; fewer than 16 tokens throws. negativeScale is set only when all three diagonal
	 * entries are negative. Example: diagonal -1,-1,-1 sets it, but -1,1,1 does not.
	 */
	g3d_matrix readCameraMatrix(String s) {
		StringTokenizer tokenizer = new StringTokenizer(s," ");
		float[] mx = new float[16];
		for(int i=0;i<16;i++) {
			mx[i] = Float.parseFloat(tokenizer.nextToken());
		}
		g3d_matrix n = new g3d_matrix(mx);
		
		// mirror check 
		if (mx[0]<0 && mx[5]<0 && mx[10]<0) {
			n.negativeScale = true;
		}
		
		return n; 
	}

	/**
	 * Both matrices are parsed from raw matrix text; the caller then adds field of view, title and
	 * animations.
	 */
	g3d_camera readCamera(String eye,String target) {
		g3d_camera c = new g3d_camera();
		c.eyeMatrix = readCameraMatrix(eye);
		c.targetMatrix = readCameraMatrix(target);			
		return c;
	}

	/**
	 * Reused by parseFloats and released at the end of load.
	 */
	StringTokenizer tokenizer;

	/**
	 * The array is sized by the token count, so an empty string gives an empty array.
	 */
	float[] parseFloats(String s) {
		tokenizer = new StringTokenizer(s," ");
		float[] tempf = new float[tokenizer.countTokens()];		
		for(int i=0;i<tempf.length;i++) {
			tempf[i] = Float.parseFloat(tokenizer.nextToken());
		}
		return tempf;
	}

	/**
	 * Builds one g3d_node from a DOM node element and handles its children in document order,
	 * recursing into nested nodes. The node is added to parent only after all children are
	 * handled. Any exception, such as a missing id attribute, is logged and the node is dropped
	 * together with its subtree.
	 */
	void readSubnode(Document doc,Node e,g3d_node parent,String parentXP,int depth) {
		try {
			
			String ds = "";
			// Indentation for the log line: one space per nesting level.
			for(int i=0;i<depth;i++) ds += " ";
			
			g3d_node n = new g3d_node();
			String id = e.getAttributes().getNamedItem("id").getNodeValue();
			log.log(0,ds+"node: "+id);
			n.title = id;
			// Default draw order from a counter that starts at 100. Geometry adds 1000, a light
			// sets -11000, and an "order:" property overwrites it.
			n.order = temporder++;
			String xp = parentXP+"[@id=\""+id+"\"]/*";
			
			NodeList eig = e.getChildNodes();
			
			for(int i=0;i<eig.getLength();i++) {
				Node el = eig.item(i);
				
				if (el.getNodeName().equals("instance_light")) {
					n.type = g3d_node.TYPE_LIGHT;
					// Only the first light instance is active; later ones are flagged ignore but
					// still take a light id and are counted in numlights.
					if (lightfound) n.ignore = true;
				       
					n.light = new g3d_light();
					n.light.g3dlightid = lightid;
					lightid++;
					world.numlights = lightid;			
								
					lightfound = true;
										
					n.order = -11000;
				}
				
				// Set before the body lookup below; if no body title matches the url, the node
				// keeps type 4 and whichBody is left unset.
				if (el.getNodeName().equals("instance_geometry")) {
					n.type = 4;	
					n.order += 1000;                                                             
				}
				
				// The url without '#' is compared with body titles, which are geometry ids from
				// readGeometry. Only the first matching body is used.
				if (el.getNodeName().equals("instance_geometry")) {
					String smesh = el.getAttributes().getNamedItem("url").getNodeValue();
					smesh = smesh.replace("#","");
					boolean found = false;
					for(int b=0;b<world.bodies.length;b++) {
						if (!found) {							
							if (world.bodies[b].title.equals(smesh)) {
								n.whichBody = b;			
								n.title = id;		
								n.type = g3d_node.TYPE_MESH;							
								found = true;
							}
						}
					}		

					// Looks up a visibility track by this node's id; it has no effect when the
					// file has none.
					readVisibilityAnim(n,doc,id);
				}
				// Only a matrix whose sid is "transform" triggers a lookup of an animation named
				// after this node's id.
				if (el.getNodeName().equals("matrix")) {
					n.matrix = readCameraMatrix(el.getTextContent());
					NamedNodeMap nm = el.getAttributes();
					Node nn = nm.getNamedItem("sid");					
					if (nn!=null) if (nn.getNodeValue().equals("transform")) {
						readAnimation(n,doc,id);
					}	
					
				}
				
				// subnodes
				if (el.getNodeName().equals("node")) {
					String xxp = parentXP+"[@id=\""+id+"\"]/node";
					// Recursion uses n as the parent, so nested nodes are attached to n before n
					// itself is attached.
					readSubnode(doc,el,n,xxp,depth+1);
				}

				if (el.getNodeName().equals("extra")) {
					log.log(0,"---");
					// Commas are the only separators left after this cleanup; StringTokenizer
					// skips empty tokens, so any commas that remain doubled do no harm.
					String s = el.getTextContent().replaceAll(" ","").replaceAll("\n","").replaceAll("\r","").replaceAll(",,",",");
					parseProperties(n,s,parent);
				}

				continue;

			}
			// Added only after every child element is processed, so properties from extra apply
			// regardless of where extra appears.
			parent.childNodes.add(n);
			

		} catch(Exception exx) {
			log.log(0,""+exx);
			exx.printStackTrace();
		}
	}

	/**
	 * Attaches each top-level visual_scene node under world.rootnode and adds a fallback light
	 * node when the scene has no light instance.
	 */
	void readNodeStructure(Document doc) {
		
		stopwatch time_readnodestructure = new stopwatch("readNodeStructure ");
		
		try {
			XPath xpath = XPathFactory.newInstance().newXPath();
			String xpnode = "COLLADA/library_visual_scenes/visual_scene/node";
			NodeList cc = (NodeList) xpath.evaluate(xpnode,doc, XPathConstants.NODESET);

			for(int i=0;i<cc.getLength();i++) {
				Element e = (Element)cc.item(i);

				// Depth 0 here only affects log indentation.
				readSubnode(doc,e,world.rootnode,xpnode,0);
				
			}	
			

			// The fallback node has TYPE_LIGHT and a fixed translation but no g3d_light object,
			// and numlights is not changed.
			if (lightfound==false) {
				log.log(0,"NO LIGHT FOUND...");
				g3d_node n = new g3d_node();
				n.type = g3d_node.TYPE_LIGHT;
				n.matrix.setTranslation(new g3d_vertex(-555.0f,-1000.0f,555.0f));
				world.rootnode.childNodes.add(n);

			}

		} catch(Exception e) {log.log(0,"readNodeStructure"+e);e.printStackTrace();}

		log.log(0,"-------------------------------------------------------------------------");
		
		time_readnodestructure.stop();
	}

	/**
	 * These three are instance fields that load does not reset, so they keep their values between
	 * calls on the same object.
	 */
	boolean lightfound = false;
	int temporder = 100;
	int lightid = 0;

	/**
	 * Static, so it is shared by every loader instance.
	 */
	static int temppickingname = 1;
	
	/**
	 * Finds the animation whose id is name and reads the float_array of each source: a source
	 * whose first attribute value contains "input" gives times, and one containing "output" gives
	 * values. Keys are paired by index. Example: input 0 1 and output 1 0.5 give the keys (0,1)
	 * and (1,0.5) in a looping track.
	 */
	void readTransparencyAnimation(g3d_material m,Document doc,String name) {
		
		
		try {
			XPath xpath = XPathFactory.newInstance().newXPath();
			
			String xp2 = "descendant::animation[@id=\""+name+"\"]/source";
			NodeList cc2 = (NodeList) xpath.evaluate(xp2,doc, XPathConstants.NODESET);
			
			// With no matching animation the material keeps its current transparency.
			if (cc2.getLength()==0) return;
			
			float[] input = null;
			float[] output = null;
			
			for(int i=0;i<cc2.getLength();i++) {
				
				if (cc2.item(i).getNodeName().equals("source")) {
					NodeList sources = cc2.item(i).getChildNodes();
					String sourcename = cc2.item(i).getAttributes().item(0).getNodeValue();
					
					for(int a=0;a<sources.getLength();a++) {

						if (sources.item(a).getNodeName().equals("float_array")) {
							if (sourcename.contains("input")) {
								input = parseFloats(sources.item(a).getTextContent());	
								log.log(0,"input read");
							}
							if (sourcename.contains("output")) {
								output = parseFloats(sources.item(a).getTextContent());	
								log.log(0,"output read");
							}
						}	
					}
				}
			}
			

			m.transparency.setKeyframingEnabled(true);           
			m.transparency.setloop(true);
			for(int i=0;i<input.length;i++) {
				m.transparency.change(input[i],output[i]);
			}
			log.log(0,output.length+" "+input.length+" material transparency keys "+m.transparency.getKeys().length);
			
		} catch(Exception e) {e.printStackTrace();}
	}
	
	/**
	 * The animation id is the node id with "-node" removed plus "-visibility". Example: "box-node"
	 * looks up "box-visibility". Times also extend world.animlength. If anything throws,
	 * visibility is set back to null, so the node never keeps a partly built track.
	 */
	void readVisibilityAnim(g3d_node n,Document doc,String name) {
		System.out.println("visibility track...");
		try {
			
			// Created on first use and released at the end of load.
			if (visixpath==null) visixpath = XPathFactory.newInstance().newXPath();
			name = name.replace("-node","");
			String xp = "descendant::animation[@id=\""+name+"-visibility\"]/source/float_array";
			NodeList cc = (NodeList) visixpath.evaluate(xp,doc, XPathConstants.NODESET);
				
			if (cc.getLength()==0) return;

			float[] times = null;
			float[] visis = null;
			
			// read temp data from dae file....
			for(int i=0;i<cc.getLength();i++) {
				Element e = (Element)cc.item(i);
				String id = e.getAttribute("id");				
					
				if (id.contains("input-array")) {
					log.log(0,"read visibility timings...");
					times = parseFloats(e.getTextContent());
					for(int j=0;j<times.length;j++) {
						if (times[j]>world.animlength) {
							world.animlength = times[j];
						}
					}
				}
				if (id.contains("output-array")) {
					log.log(0,"read visibility matrices...");
					visis = parseFloats(e.getTextContent());
				}
			}		
			
			// setup keys
			n.visibility = new vKFFloat();
														
			n.visibility.setKeyframingEnabled(true);
			n.visibility.setInterPolationType(vKFFloat.INTERPOLATION_LINEAR);
			// One key per output value, each paired with the time at the same index.
			for(int j=0;j<visis.length;j++) {
				n.visibility.change(times[j], visis[j]);
			}
                
		} catch(Exception e) {
			e.printStackTrace();
			n.visibility = null;
		}
	}
	
	/**
	 * readAnimation starts every call in ANIMMODE_MATRIX.
	 */
	static int ANIMMODE_MATRIX = 1;
	static int ANIMMODE_AXIS_X = 2;
	static int ANIMMODE_AXIS_Y = 3;
	static int ANIMMODE_AXIS_Z = 4;
	
	XPath animxpath = null;
	
	/**
	 * Looks up the animation with id name plus "-transform". Its input array holds key times and
	 * its output array holds 16 floats per key. When there is no such animation, matrixAnimation
	 * is left untouched; load relies on it staying null for a fresh node.
	 */
	void readAnimation(g3d_node n,Document doc,String name) {
		
		int animmode = ANIMMODE_MATRIX;
		
		try {
			
			if (animxpath==null) animxpath = XPathFactory.newInstance().newXPath();
			
			String xp = "descendant::animation[@id=\""+name+"-transform\"]/source/float_array";
			NodeList cc = (NodeList) animxpath.evaluate(xp,doc, XPathConstants.NODESET);
			
			if (cc.getLength()==0) return;

			float[] times = null;
			float[] matrices = null;
			// Within the loop below only the first input array is parsed; any later input array
			// reuses those times.
			tempTimings = null;

			for(int i=0;i<cc.getLength();i++) {
				Element e = (Element)cc.item(i);
				String id = e.getAttribute("id");				
					
				if (id.contains("input-array")) {
					if (tempTimings==null) {
						log.log(0,"read animation timings...");
						tempTimings = parseFloats(e.getTextContent());
						for(int j=0;j<tempTimings.length;j++) {
							// world.animlength ends up as the largest key time found in any
							// animation, never smaller than before.
							if (tempTimings[j]>world.animlength) {
								world.animlength = tempTimings[j];
							}
						}					
					}
					times = tempTimings;
				}
				if (id.contains("output-array")) {
					log.log(0,"read animation matrices...");
					matrices = parseFloats(e.getTextContent());
				}
			}		
			
			int count = 0;
			
			if (animmode==ANIMMODE_MATRIX) {
				// The key count is the number of whole 16-float blocks. Example: 50 floats give 3
				// keys; key k uses floats 16k to 16k+15 and time times[k], and the last 2 floats
				// are ignored.
				n.matrixAnimation = new g3d_matrixAnim(matrices.length/16);
									   
				for(int i=0;i<matrices.length/16*16;i+=16) {				
					float[] mm = new float[16];
					for(int j=0;j<16;j++) {
						mm[j] = matrices[i+j];
					}
					g3d_matrix m = new g3d_matrix(mm);
					n.matrixAnimation.set(count,times[count],m);
					count++;
				}						
			}
				
			if (animmode==ANIMMODE_AXIS_X || animmode==ANIMMODE_AXIS_Y || animmode==ANIMMODE_AXIS_Z) {
				n.matrixAnimation = new g3d_matrixAnim(matrices.length);
				n.matrixAnimation.multiplymatrices=true;
				for(int i=0;i<matrices.length;i++) {	
					g3d_matrix m = new g3d_matrix();
					if (animmode==ANIMMODE_AXIS_X) m.set(7,matrices[i]);  
					if (animmode==ANIMMODE_AXIS_Y) m.set(11,matrices[i]);
					n.matrixAnimation.set(count,times[count],m);
					count++;
				}
			}
		
		} catch(Exception e) {
			log.log(0,""+e);
			e.printStackTrace();
		}
		
	}
	

	/**
	 * Reads only the first three floats, so a four-value color such as RGBA loses its fourth
	 * value.
	 */
	g3d_vertex readVertex(String s) {
		StringTokenizer tokenizer = new StringTokenizer(s," ");
		g3d_vertex v = new g3d_vertex();
		v.posx = Float.parseFloat(tokenizer.nextToken());
		v.posy = Float.parseFloat(tokenizer.nextToken());
		v.posz = Float.parseFloat(tokenizer.nextToken());
		return v;
	}
	
	/**
	 * Each coordinate takes two tokens, and a third one is skipped when stride is 3. Example: 9
	 * tokens with stride 3 give 3 coordinates.
	 */
	g3d_vec2[] readTextureCoords(String s,int stride) {
		StringTokenizer tokenizer = new StringTokenizer(s," ");
		int nunVertices = tokenizer.countTokens()/stride;
		g3d_vec2[] vertices = new g3d_vec2[nunVertices];
		for(int i=0;i<nunVertices;i++) {
			vertices[i] = new g3d_vec2();
			vertices[i].x = Float.parseFloat(tokenizer.nextToken());
			vertices[i].y = Float.parseFloat(tokenizer.nextToken());
			if (stride==3) tokenizer.nextToken();
		}
		return vertices;
	}
	
	/**
	 * Reads complete x y z triples; one or two leftover tokens are ignored.
	 */
	g3d_vertex[] readVertices(String s) {
		StringTokenizer tokenizer = new StringTokenizer(s," ");
		int nunVertices = tokenizer.countTokens()/3;
		g3d_vertex[] vertices = new g3d_vertex[nunVertices];
		for(int i=0;i<nunVertices;i++) {
			vertices[i] = new g3d_vertex();
			vertices[i].posx = Float.parseFloat(tokenizer.nextToken());
			vertices[i].posy = Float.parseFloat(tokenizer.nextToken());
			vertices[i].posz = Float.parseFloat(tokenizer.nextToken());
		}
		return vertices;
	}


	/**
	 * Stride is 2 only when the first accessor says "2"; otherwise it is 3. Each float_array
	 * overwrites textureCoords, so the last one in the source wins.
	 */
	public void readtexturemap(Element e,g3d_body b) {
		NodeList gg = e.getElementsByTagName("float_array");
		NodeList acc = e.getElementsByTagName("accessor");
		int stride = acc.getLength()>0 && ((Element)acc.item(0)).getAttribute("stride").equals("2") ? 2 : 3;
		for(int j=0;j<gg.getLength();j++) {
			Node nn = gg.item(j);
			b.currentMesh.textureCoords = readTextureCoords(nn.getTextContent(),stride);
		}		
	}

	/**
	 * If a source holds several float_arrays, the last one replaces the earlier ones.
	 */
	public void readVertexPositions(Element e,g3d_body b) {
		NodeList gg = e.getElementsByTagName("float_array");
		for(int j=0;j<gg.getLength();j++) {
			Node nn = gg.item(j);
			b.currentMesh.vertices = readVertices(nn.getTextContent());
		}
	}

	/**
	 * Normals use the same triple parsing as positions, and the last float_array wins.
	 */
	public void readNormals(Element e,g3d_body b) {
		NodeList gg = e.getElementsByTagName("float_array");
		for(int j=0;j<gg.getLength();j++) {
			Node nn = gg.item(j);
			b.currentMesh.vertexNormals = readVertices(nn.getTextContent());
		}
	}

	/**
	 * Returns the id attribute value, or an empty string when there is none.
	 */
	public String readGeometry(Node gnode) {
		NamedNodeMap m = gnode.getAttributes();
		String geom = "";
		if (gnode.hasAttributes()) {
			for(int i=0;i<m.getLength();i++) {
				String whichproperty = m.item(i).getNodeName();
				String value = m.item(i).getNodeValue();
				if (whichproperty.equals("id")) {
					log.log(0,value+" geometry");
					geom = value;
				}
			}
			return geom;
		}
		return geom;
	}

	/**
	 * Returns the first match, or null when nothing matches or evaluation throws.
	 */
	Node getXPathFirstNode(Document doc,String xp) {
		Node n = null;
		try {
			
			XPath xpath = XPathFactory.newInstance().newXPath();
			NodeList nodes = (NodeList) xpath.evaluate(xp,doc, XPathConstants.NODESET);
			if (nodes.getLength()>0) {
				return nodes.item(0); 
			} else {
				return n;
			}
		} catch(Exception e) {e.printStackTrace();log.log(0,""+e);return n;}		
	}


	public resource_dae() {

	}

	boolean isloaded;
	
	@Override
	public void load() {

		// Timing for the whole load; the error path returns before it is stopped.
		timer_complete = new stopwatch("dae loading time  ");
		
		world = new g3d_world();
		world.cameras = new Vector<g3d_camera>();

		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// no external entities or DTDs from scene files
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document 	doc = docBuilder.parse (new java.io.File(getPath()+getFilename()));
			doc.getDocumentElement().normalize();

			log.add("res_x3d","Root element of the doc is "+doc.getDocumentElement().getNodeName());

			// Must come before the geometry loop, because getMaterial needs world.materials to
			// exist.
			prepareMaterials(doc);

			NodeList listCameras = doc.getElementsByTagName("camera");
			log.add("res_x3d","num cameras: "+listCameras.getLength());

			// For each camera, the field of view comes from xfov and the target from a node named
			// in extra/technique/target. The eye node id comes from the camera id, for example
			// "cam1-camera" gives "cam1-node". If any of these lookups finds nothing, item(0) is
			// null, the call throws, and the whole load falls back to an empty world.
			for(int cameracount=0;cameracount<listCameras.getLength();cameracount++) {

				Element e = (Element)listCameras.item(cameracount);
				String id = e.getAttribute("id");				
				log.log(0,"id:"+id);
				
				// read field of view ----------
				XPath xxpath = XPathFactory.newInstance().newXPath();
				String xxp = "descendant::camera[@id=\""+id+"\"]/"+"optics/technique_common/perspective/xfov";

				NodeList xcc = (NodeList) xxpath.evaluate(xxp,doc, XPathConstants.NODESET);					
				String fov = xcc.item(0).getTextContent();
				log.log(0,"fov: "+fov);
				float camfov = Float.parseFloat(fov);

				// read target matrix ----------------
				XPath xpath = XPathFactory.newInstance().newXPath();
				String xp = "descendant::camera[@id=\""+id+"\"]/extra/technique/target";

				NodeList cc = (NodeList) xpath.evaluate(xp,doc, XPathConstants.NODESET);
				String cameraNodeName = cc.item(0).getTextContent();
				cameraNodeName = cameraNodeName.replaceAll("#", "");

				xp = "descendant::node[@id=\""+cameraNodeName+"\"]/matrix";
				cc = (NodeList) xpath.evaluate(xp,doc, XPathConstants.NODESET);
				String target = cc.item(0).getTextContent();

				// read and evaluate target animation matrices (if it exists)
				g3d_node camtargetanim = new g3d_node();
				// A target with no animation gets a fresh, empty node, so targetMatrixAnim is
				// never null.
				readAnimation(camtargetanim, doc, cameraNodeName);
				if (camtargetanim.matrixAnimation==null) {						
					camtargetanim = new g3d_node();
				} else {
					log.log(0,"cameraanimmatrices:"+camtargetanim.matrixAnimation.getLength());
				}

				// read eye matrix ----------------
				
				cameraNodeName = id.replaceAll("-camera","");
				cameraNodeName = cameraNodeName+"-node";
				xp = "descendant::node[@id=\""+cameraNodeName+"\"]/matrix";
				
				cc = (NodeList) xpath.evaluate(xp,doc, XPathConstants.NODESET);										
				String eye  = cc.item(0).getTextContent();

				g3d_node cameyeAnim = new g3d_node();
				readAnimation(cameyeAnim, doc, cameraNodeName);
				if (cameyeAnim.matrixAnimation==null) {						
					cameyeAnim = new g3d_node();
				} else {
					log.log(0,"cameraanimmatrices:"+cameyeAnim.matrixAnimation.getLength());
				}

				g3d_camera c = readCamera(eye,target);
				c.eyeMatrixAnim = cameyeAnim;
				c.targetMatrixAnim = camtargetanim;
				c.fov = camfov;
				c.title = id;
				// The title drops "-camera", so "cam1-camera" becomes "cam1".
				c.title = c.title.replaceAll("-camera","");

				world.cameras.add(c);
			}

			NodeList listGeometries = doc.getElementsByTagName("geometry");
			log.add("res_x3d","num geometries: "+listGeometries.getLength());

			// Slots follow document order; nodes later refer to bodies by this index.
			world.bodies = new g3d_body[listGeometries.getLength()];
			
			stopwatch time_geometry = new stopwatch("geometry");

		
			// go through the geometries
			for(int geometrycount=0;geometrycount<listGeometries.getLength();geometrycount++) {

				g3d_body b = new g3d_body();			
				b.currentMesh = new g3d_bodyMesh(); 
				b.multiplemeshes = new Vector<g3d_bodyMesh>();

				b.title = readGeometry(listGeometries.item(geometrycount));

				Element e = (Element)listGeometries.item(geometrycount);
				NodeList sources = e.getElementsByTagName("source");
				// Each source is classified by its id, name or semantic attributes. One source can
				// match several tests and be read more than once; the last read of each kind is
				// what the body keeps.
				for(int j=0;j<sources.getLength();j++) {
					Node n = sources.item(j);
					if (n.hasAttributes()) {
						NamedNodeMap m = n.getAttributes();
						for(int ii=0;ii<m.getLength();ii++) {
							String whichproperty = m.item(ii).getNodeName();
							String value = m.item(ii).getNodeValue();

							if (whichproperty.equals("id") && value.contains("-uv")) readtexturemap((Element)sources.item(j),b);
							if (whichproperty.equals("name") && value.equals("map1")) readtexturemap((Element)sources.item(j),b);
							if (whichproperty.equals("id") && value.contains("map-channel")) readtexturemap((Element)sources.item(j),b);

							if (whichproperty.equals("id") && value.contains("normal")) readNormals((Element)sources.item(j),b);
							if (whichproperty.equals("semantic") && value.contains("normal")) readNormals((Element)sources.item(j),b);

							if (whichproperty.equals("id") && value.contains("position")) readVertexPositions((Element)sources.item(j),b);
							if (whichproperty.equals("semantic") && value.contains("position")) readVertexPositions((Element)sources.item(j),b);

						}
					}				
				}

				// get triangles and faces ----------------------
				NodeList triangles = e.getElementsByTagName("triangles");
				b.currentMesh.hasIndexedVertexNormals = true;

				for(int j=0;j<triangles.getLength();j++) {
					// The material symbol becomes an index into world.materials; a material
					// already built is reused through its title.
					String mat = triangles.item(j).getAttributes().getNamedItem("material").getNodeValue(); 
					int material = getMaterial(doc,mat);

					Element te = (Element)triangles.item(j);
					NodeList inputs = te.getElementsByTagName("input");
					// Entries follow the order of the input elements, which is also the order of
					// the interleaved indices in p.
					int[] semantics = new int[inputs.getLength()];
					for(int ii=0;ii<inputs.getLength();ii++) {
						String in = inputs.item(ii).getAttributes().getNamedItem("semantic").getNodeValue();
						semantics[ii] = -1;
						if (in.equals("VERTEX")) semantics[ii] = SEMANTIC_VERTEX;
						if (in.equals("TEXCOORD")) semantics[ii] = SEMANTIC_TEXCOORD;
						if (in.equals("NORMAL")) semantics[ii] = SEMANTIC_NORMAL;
					}
					NodeList tris = te.getElementsByTagName("p");
					log.log(0,tris.item(0).getTextContent().length()+" triangles");

					// Each triangles element becomes its own mesh in multiplemeshes with its own
					// material index, while vertex, normal and texture arrays stay on
					// b.currentMesh.
					b.multiplemeshes.add(readFaceIndices(tris.item(0).getTextContent(),b.currentMesh,material,semantics));

				}

				// --end faces and triangles
				log.log(0,"---");
				world.bodies[geometrycount] = b;
			}
			
			time_geometry.stop();

			// Must run after all bodies exist, because instance_geometry nodes look them up by
			// title.
			readNodeStructure(doc);
			
			// -clear temp variables
			docBuilder.reset();
			docBuilderFactory = null;
			
		} catch(Exception e) {System.out.println("dae error");log.log(0,""+e);e.printStackTrace();world = new g3d_world();return;}
		
		timer_complete.stop();
		
		log.log(0,"dae loading finished...");
		log.log(0,"-------------------------------------------------------------------------");
		
		// Logs each filled material slot and whether it has a texture.
		for(int i=0;i<world.materials.length;i++) {
			if (world.materials[i]!=null) {
				log.log(0,""+i+": "+world.materials[i].title);
				if (world.materials[i].texture!=null) {					
					log.log(0,"textured!");
				}
				for(int j=0;j<world.bodies.length;j++) {}

			}
		}
		
		// Loads the point cache files named by "0pointcache" properties, now that the whole node
		// tree exists.
		world.rootnode.loadPointCacheFiles(world);		

		// -release temp variables and do garbage collection
		subxpath = null;
		animxpath = null;
		tokenizer = null;
		visixpath = null;
		System.gc();
		isloaded = true;
	}



	/**
	 * Created with the object and released at the end of load.
	 */
	XPath subxpath = XPathFactory.newInstance().newXPath();
	XPath visixpath = null;

	/**
	 * XPath count() returns a Double, and the text before the '.' is parsed. Example: 5.0 becomes
	 * "5", giving an array of 5 slots. Every material element in the whole document is counted.
	 */
	void prepareMaterials(Document doc) {
		try {
			XPath xpath = XPathFactory.newInstance().newXPath();

			Object o = xpath.evaluate("count(descendant::material)",doc, XPathConstants.NUMBER);
			if (o instanceof Double) {
				String s = o.toString();
				s = s.substring(0,s.indexOf("."));
				world.materials = new g3d_material[Integer.parseInt(s)];
			}
			materialcounter = 0;                 
		} catch(Exception e) {log.log(0,""+e);}
	}

	/**
	 * The sampler name minus "-sampler" selects an image by its name attribute, and the text after
	 * the last '/' in init_from is the file name. The file is registered with the shared resource
	 * manager. Any failure returns null, leaving the material without a texture.
	 */
	resource_textureFile readTexture(Document doc,String which) {
		System.out.println("--readtexture--");
		String ipath = "";
		String ifilename = "";
		
		try {
			which = which.replaceAll("-sampler","");
			XPath xpath = XPathFactory.newInstance().newXPath();
			String xp = "descendant::image[@name=\""+which+"\"]/init_from";
			System.out.println(xp);
			NodeList images3 = (NodeList) xpath.evaluate(xp,doc, XPathConstants.NODESET);
			
			System.out.println(images3.item(0).getTextContent());
			String s = images3.item(0).getTextContent();
			
			ipath = s.substring(0,s.lastIndexOf("/")+1);
			ipath = path.replaceAll("file:///", "");
			ifilename = s.substring(s.lastIndexOf("/")+1,s.length());
			
			System.out.println("path:"+ipath+" ifilename:"+ifilename);
			
		} catch(Exception e) {e.printStackTrace();return null;}
		
		return (resource_textureFile)common.resman.add(ipath,ifilename);
	}

	/**
	 * Returns the index of a material already built with this title. Otherwise it follows
	 * instance_material symbol to the material id, then instance_effect url, then blinn parameters
	 * in that effect. Defaults are grey diffuse 0.7, black ambient and specular 0.3. The return
	 * value is materialcounter-1, the slot just filled.
	 */
	int getMaterial(Document doc,String matname) {
		
		for(int i=0;i<world.materials.length;i++) { 
			if (world.materials[i]!=null) if (world.materials[i].title.equals(matname)) return i;
		}
		
		log.log(0,"reading material:"+materialcounter+" - "+matname);
		try {
			// Grows the array by one slot when more materials are used than prepareMaterials
			// counted.
			if (materialcounter==world.materials.length) world.materials = java.util.Arrays.copyOf(world.materials,materialcounter+1);
			XPath xpath = XPathFactory.newInstance().newXPath();
			NodeList images = (NodeList) xpath.evaluate("descendant::instance_material[@symbol=\""+matname+"\"]",doc, XPathConstants.NODESET);
			String s = images.item(0).getAttributes().getNamedItem("target").getNodeValue();
			// Removes the leading '#' of the URI fragment so it matches the material id.
			s = s.substring(1);
			// ------------------------------------------
			XPath xpath2 = XPathFactory.newInstance().newXPath();
			String xp = "descendant::material[@id=\""+s+"\"]/instance_effect";


			NodeList images2 = (NodeList) xpath.evaluate(xp,doc, XPathConstants.NODESET);
			s = images2.item(0).getAttributes().getNamedItem("url").getNodeValue();
			s = s.substring(1);            

			world.materials[materialcounter] = new g3d_material();
			world.materials[materialcounter].title = matname;                       

			// texture ---------------------------------------------------------------------------------------------
			xp = "descendant::effect[@id=\""+s+"\"]/profile_COMMON/technique/blinn/diffuse/texture";
			NodeList diffusetexture = (NodeList) xpath.evaluate(xp,doc, XPathConstants.NODESET);
			if (diffusetexture.getLength()>0) {
				world.materials[materialcounter].texture = readTexture(doc,diffusetexture.item(0).getAttributes().getNamedItem("texture").getTextContent());                                                                                               
			}

			// transparency ----------------------------------------------------------------------------------------
			xp = "descendant::effect[@id=\""+s+"\"]/profile_COMMON/technique/blinn/transparency/float";
			NodeList al = (NodeList) xpath.evaluate(xp,doc, XPathConstants.NODESET);
			// A transparency float with a sid is read as an animation whose id equals that sid;
			// otherwise it is a constant value.
			if (al.item(0)!=null) {
				String st = al.item(0).getTextContent();
				if (al.item(0).getAttributes().getNamedItem("sid")!=null) {
					readTransparencyAnimation(world.materials[materialcounter],doc,al.item(0).getAttributes().getNamedItem("sid").getNodeValue());
				} else {
					world.materials[materialcounter].setTransparency(Float.parseFloat(st));
				}
				log.log(0,"alpha: "+world.materials[materialcounter].transparency);
			}

			String id = s;  
			// diffuse ---------------------------------------------------------------------------------------------
			xp = "descendant::effect[@id=\""+id+"\"]/profile_COMMON/technique/blinn/diffuse/color";
			NodeList diffuse = (NodeList) xpath.evaluate(xp,doc, XPathConstants.NODESET);
			if (diffuse.item(0)!=null) {
				s = diffuse.item(0).getTextContent();
				g3d_vertex diff = readVertex(s);              
				world.materials[materialcounter].setColorDiffuse(diff.posx, diff.posy, diff.posz);                        
			} else {
				log.log(0,"no diffuse color ....!?");
				world.materials[materialcounter].setColorDiffuse(0.7f, 0.7f, 0.7f);
			}

			// ambient -----------------------------------------------------------------------------------------------
			xp = "descendant::effect[@id=\""+id+"\"]/profile_COMMON/technique/blinn/ambient/color";
			NodeList ambient = (NodeList) xpath.evaluate(xp,doc, XPathConstants.NODESET);
			if (ambient.item(0)!=null) {
				s = ambient.item(0).getTextContent();
				g3d_vertex amb = readVertex(s);
				world.materials[materialcounter].setColorAmbient(amb.posx, amb.posy, amb.posz);
			} else {
				world.materials[materialcounter].setColorAmbient(0.0f,0.0f,0.0f);
			}

			// specular ---------------------------------------------------------------------------------------------
			xp = "descendant::effect[@id=\""+id+"\"]/profile_COMMON/technique/blinn/specular/color";
			NodeList specular = (NodeList) xpath.evaluate(xp,doc, XPathConstants.NODESET);
			if (specular.item(0)!=null) {
				s = specular.item(0).getTextContent();
				g3d_vertex amb = readVertex(s);
				world.materials[materialcounter].setColorSpecular(amb.posx, amb.posy, amb.posz);
			} else {
				world.materials[materialcounter].setColorSpecular(0.3f, 0.3f, 0.3f);
			}               

			// Every material gets the same fixed shininess, whatever the effect says.
			world.materials[materialcounter].setShininess(0.0001f);

			materialcounter++;
		} catch(Exception e) {
			e.printStackTrace();
			// Even on failure the slot gets a titled material and the counter advances, so later
			// lookups of the same symbol find it instead of retrying.
			if (world.materials[materialcounter]==null) world.materials[materialcounter] = new g3d_material();
			world.materials[materialcounter].title = matname;
			materialcounter++;
		}

		return materialcounter-1;
	}

	/**
	 * Reads triangle index lists only. numfaces is tokens divided by input count, divided by 3.
	 * Example: with VERTEX, NORMAL and TEXCOORD inputs, "0 0 0 1 1 1 2 2 2" gives one face with
	 * va=0, vb=1, vc=2 in all three arrays. Inputs marked -1 use up their tokens but are ignored.
	 */
	g3d_bodyMesh readFaceIndices(String s,g3d_bodyMesh cc,int material,int[] semantics) {

		StringTokenizer tokenizer = new StringTokenizer(s," ");

		int numfaces = tokenizer.countTokens()/semantics.length/3;
		g3d_poly[] polies = new g3d_poly[numfaces];

		g3d_poly[] texturefaces = new g3d_poly[numfaces];
		g3d_poly[] indexnormals = new g3d_poly[numfaces];

		for(int i=0;i<numfaces;i++) {
			polies[i] = new g3d_poly();
			texturefaces[i] = new g3d_poly();
			indexnormals[i] = new g3d_poly();

			for(int k=0;k<semantics.length;k++) {
				int temp = Integer.parseInt(tokenizer.nextToken());
				if (semantics[k]==SEMANTIC_VERTEX) polies[i].va = temp;
				if (semantics[k]==SEMANTIC_NORMAL) indexnormals[i].va = temp;
				if (semantics[k]==SEMANTIC_TEXCOORD) texturefaces[i].va = temp;
			}

			for(int k=0;k<semantics.length;k++) {
				int temp = Integer.parseInt(tokenizer.nextToken());
				if (semantics[k]==SEMANTIC_VERTEX) polies[i].vb = temp;
				if (semantics[k]==SEMANTIC_NORMAL) indexnormals[i].vb = temp;
				if (semantics[k]==SEMANTIC_TEXCOORD) texturefaces[i].vb = temp;
			}

			for(int k=0;k<semantics.length;k++) {
				int temp = Integer.parseInt(tokenizer.nextToken());
				if (semantics[k]==SEMANTIC_VERTEX) polies[i].vc = temp;
				if (semantics[k]==SEMANTIC_NORMAL) indexnormals[i].vc = temp;
				if (semantics[k]==SEMANTIC_TEXCOORD) texturefaces[i].vc = temp;
			}
		}

		// The new mesh holds only the index arrays and the material; vertex data stay on the
		// body's shared currentMesh.
		g3d_bodyMesh currentMesh = new g3d_bodyMesh();
		currentMesh.polies = polies;
		currentMesh.indexNormals = indexnormals;
		currentMesh.texturefaces = texturefaces;

		currentMesh.material = material;

		return currentMesh;
	}
}
