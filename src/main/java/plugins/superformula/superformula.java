/*
 * Renders a lit superformula surface as coloured bands of quads that crawl along the mesh rows.
 * init allocates the vertex grid, palette and random per-column start rows. render rebuilds the
 * mesh through drawshape and calcnormals only when a shape parameter changed, then steps the band
 * offset on a timer and emits the visible quads through drawplane and drawplaneIP. plane and
 * plane_normals are flat arrays indexed x + resolution*y.
 */
package plugins.superformula;

import static org.lwjgl.opengl.GL11.*;

import common.freeTimer;

import g3d.g3d_material;
import g3d.g3d_normals;
import g3d.g3d_vertex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;

import plug.plugin;
import plug.pluginIF;

import resource.resource_textureFile;

import obteFen.vKFBoolean;
import obteFen.vKFFloat;

public class superformula extends plugin implements pluginIF {
	public vKFFloat width,length, zoom, SS1m,SS1a,SS1b,SS1n1,SS1n2,SS1n3,SS2m,SS2a,SS2b,SS2n1,SS2n2,SS2n3;
	public vKFBoolean translate;
	@Override
	public String getName() {
		return "superformular";
	}
	
	@Override
	public String getAuthor() {
		return "pandur";
	}

	@Override
	public float getVersion() {
		return 1;
	}
	
	int resolution=200;
	g3d_vertex plane[], plane_normals[];
	int startpos[];
	g3d_vertex cols[];
	g3d_vertex col_black=new g3d_vertex();
	/**
	 * Stores a 0..255 RGB colour as 0..1 floats in cols[which], so 240 becomes about 0.94. Each
	 * call also sets every shape parameter, width, length and zoom to fixed defaults, so those
	 * fields must be assigned before init runs.
	 */
	void setcolor(int which, int r, int g, int b) {
		cols[which]=new g3d_vertex();
		float m=1f/255;
		cols[which].set(m*r,m*g,m*b);
		width.setValue(0.25f);
		length.setValue(0.25f);
		SS1m.setValue(0.275f);
		SS1a.setValue(0.25f);
		SS1b.setValue(0.25f);
		SS1n1.setValue(0.275f);
		SS1n2.setValue(0.25f);
		SS1n3.setValue(0.25f);
		SS2m.setValue(0.257f);
		SS2a.setValue(0.25f);
		SS2b.setValue(0.25f);
		SS2n1.setValue(0.25f);
		SS2n2.setValue(0.256f);
		SS2n3.setValue(0.253f);
		zoom.setValue(1);
	}
	public boolean doTranslate=true;
	public boolean doLighting=true;
	@Override
	public void init() {
		// render cycles through these five colours per band, starting at index 1 because it
		// increments numcol before first use.
		cols=new g3d_vertex[5];
		setcolor(0,240, 216, 0);
		setcolor(1,240, 168, 0);
		setcolor(2,240, 120, 0);
		setcolor(3,0, 168, 144);
		setcolor(4,0, 120, 144);
		col_black.set(0,0,0);
		mmode=BufferUtils.createFloatBuffer(4);
		mmode.put(mode).flip();
		startpos=new int[resolution];
		for (int i=0;i<resolution;i++) {
			startpos[i]=(int)(Math.random()*resolution);
		}
		plane=new g3d_vertex[resolution*resolution];
		plane_normals=new g3d_vertex[resolution*resolution];
		for (int xx=0;xx<resolution*resolution;xx++) {
			plane[xx]=new g3d_vertex();
			plane_normals[xx]=new g3d_vertex();
		}
	}
	/**
	 * Longitude term (|cos(m*T/4)|/a)^n2 + (|sin(m*T/4)|/b)^n3 raised to 1/n1, built only from the
	 * SS1 parameters. For T=0 and a=1 it is (1 + 0)^(1/n1) = 1. SuperShape uses the reciprocal as
	 * radius, so a result of 0 must be skipped.
	 */
	public float SS1(float T, float SS1m, float SS1a, float SS1b, float SS1n1, float SS1n2,
			float SS1n3, float SS2m, float SS2a, float SS2b, float SS2n1,
			float SS2n2, float SS2n3, float resol) {
		return (float) Math.pow(
				Math.pow( Math.abs((float) Math.cos((SS1m*T)/4))/SS1a   ,SS1n2) +  (float) Math.pow(Math.abs( (float) Math.sin((SS1m*T)/4))/SS1b  ,SS1n3)
				  ,1/SS1n1);
	}

	public float SS2(float T, float SS1m, float SS1a, float SS1b, float SS1n1, float SS1n2,
			float SS1n3, float SS2m, float SS2a, float SS2b, float SS2n1,
			float SS2n2, float SS2n3, float resol) {
		return (float) Math.pow(
				(float) Math.pow( Math.abs((float) Math.cos((SS2m*T)/4))/SS2a   ,SS2n2) +  (float) Math.pow(Math.abs( (float) Math.sin((SS2m*T)/4))/SS2b  ,SS2n3)
				  ,1/SS2n1);
	}
	int facecount=0;
	float pi=3.1415926535f;
	g3d_vertex pa=new g3d_vertex();
	g3d_vertex pb=new g3d_vertex();
	g3d_vertex pc=new g3d_vertex();
	g3d_vertex pd=new g3d_vertex();
	g3d_vertex vab=new g3d_vertex();
	g3d_vertex vcd=new g3d_vertex();
	g3d_vertex vca=new g3d_vertex();
	g3d_vertex vac=new g3d_vertex();
	float r0d, r1d, r2d, r3d;
	float r0,r2, r1,r3;
	public void SuperShape(float SS1m, float SS1a, float SS1b, float SS1n1, float SS1n2,
			float SS1n3, float SS2m, float SS2a, float SS2b, float SS2n1,
			float SS2n2, float SS2n3, float resol) {

		// Angular step shared by both axes: with resol 200 it is 2π/200 ≈ 0.0314, so x sweeps
		// longitude from -π to π in 200 steps and y sweeps latitude from -π/2 to π/2 in 100.
		float piresol = (2f * pi / resol); 
		for (int x = 0; x<resol; x++) {
			int y = 0;
			float t1 = -pi + (x * piresol);
			float t2 = -pi + ((x + 1f) * piresol);
			r0 = SS1(t1, SS1m, SS1a, SS1b, SS1n1, SS1n2, SS1n3, SS2m, SS2a, SS2b, SS2n1, SS2n2, SS2n3,resol);
			r2 = SS1(t2, SS1m, SS1a, SS1b, SS1n1, SS1n2, SS1n3, SS2m, SS2a, SS2b, SS2n1, SS2n2, SS2n3,resol);
			// a quad with a zero radius is skipped and keeps its old corners
			while (y<(resol/2f)) {  
			    float p1 = -pi / 2f + (y * piresol);
			    float p2 = -pi / 2f + ((y + 1f) * piresol);

			    float zeros=0;
			    if (r0==0) zeros++;
			    r1 = SS2(p1, SS1m, SS1a, SS1b, SS1n1, SS1n2, SS1n3, SS2m, SS2a, SS2b, SS2n1, SS2n2, SS2n3,resol);
			    if (r1==0) zeros++;
			    if (r2==0) zeros++;
			    r3 = SS2(p2, SS1m, SS1a, SS1b, SS1n1, SS1n2, SS1n3, SS2m, SS2a, SS2b, SS2n1, SS2n2, SS2n3,resol);
			    if (r3==0) zeros++;
			    
			    if (zeros==0) {
				    r0d = 1f / r0;
				    r1d = 1f / r1;
				    r2d = 1f / r2;
				    r3d = 1f / r3;
				 // Each corner is a spherical product point: x = cos t cos p/(r_t r_p), y = sin t
				 // cos p/(r_t r_p), z = sin p/r_p, with r_t from SS1 and r_p from SS2.
				 pa.set( r0d * (float) Math.cos(t1) * r1d * (float) Math.cos(p1),
				    r0d * (float) Math.sin(t1) * r1d * (float) Math.cos(p1),
				    r1d * (float) Math.sin(p1));
			    pb.set( r2d * (float) Math.cos(t2) * r1d * (float) Math.cos(p1),
			    r2d * (float) Math.sin(t2) * r1d * (float) Math.cos(p1),
			    r1d * (float) Math.sin(p1));
			    pc.set( r2d * (float) Math.cos(t2) * r3d * (float) Math.cos(p2),
			    r2d * (float) Math.sin(t2) * r3d * (float) Math.cos(p2),
			    r3d * (float) Math.sin(p2));
			    pd.set( r0d * (float) Math.cos(t1) * r3d * (float) Math.cos(p2),
			    r0d * (float) Math.sin(t1) * r3d * (float) Math.cos(p2),
					 r3d * (float) Math.sin(p2));
				 vab.set(pa.posx-pb.posx,pa.posy-pb.posy,pa.posz-pb.posz);
				 vac.set(pa.posx-pc.posx,pa.posy-pc.posy,pa.posz-pc.posz);
				 float step=1f/resol;
				 float current=x*step*2;
				 float next=(x+1)*step*2;
				 float forw=0;
				 
				 
				// Neighbouring quads write identical values to shared corners, because pb of
				// column x uses the same t2, r2, p1 and r1 as pa of column x+1.
				plane[x+resolution*y].set(pa.posx,pa.posy,pa.posz);
				plane[x+1+resolution*y].set(pb.posx,pb.posy,pb.posz);
				plane[x+1+resolution*(y+1)].set(pc.posx,pc.posy,pc.posz);
				plane[x+resolution*(y+1)].set(pd.posx,pd.posy,pd.posz);
			    }
			    y++;
			}
		}
		// Scales every vertex of the full resolution×resolution grid by 8 once the mesh is built,
		// so a radius of 1 becomes 8 units.
		for (int xx=0;xx<resolution;xx++) {
			for (int y=0;y<resolution;y++) {
				plane[xx+resolution*y].posx*=8;
				plane[xx+resolution*y].posy*=8;
				plane[xx+resolution*y].posz*=8;

			}
		}
	}
	freeTimer mytimer=new freeTimer();
	resource_textureFile text=null;
	float colblack[]={0,0,0,1};
	float colwhite[]={0f,0f,0f,1};
	
	float colgrey[]={1,1,1,1};
	FloatBuffer white=null;
	FloatBuffer black=null;
	FloatBuffer lightpos=null;
	FloatBuffer grey=null;
	float lightPosition[] = {162f, 172f, -122f, 1.0f};
	g3d_material m;
	int f=0;
	int laststep=-1;
    float mode[]={1,1,1,1};
    FloatBuffer mmode;
	freeTimer mytime=new freeTimer();
	float speed=0.2f;
	/**
	 * Draws one 10×10 quad at z = -20, rotating by 40 degrees per unit of mytime about (1,1,1).
	 * Corners 1 and 4 slide in x toward corners 2 and 3, so at time 1 v1 moves from x=5 to 5 -
	 * 10*0.5 = 0.
	 */
	void test() {
		g3d_vertex v1=new g3d_vertex(-5,-5,0);
		g3d_vertex v2=new g3d_vertex(5,-5,0);
		g3d_vertex v3=new g3d_vertex(5,5,0);
		g3d_vertex v4=new g3d_vertex(-5,5,0);
		v1=new g3d_vertex(5,5,0);
		v2=new g3d_vertex(-5,5,0);
		v3=new g3d_vertex(-5,-5,0);
		v4=new g3d_vertex(5,-5,0);
		g3d_vertex va1=v1;
		g3d_vertex va2=v2;
		g3d_vertex va3=v3;
		g3d_vertex va4=v4;

		v1.posx=v1.posx+(v2.posx-v1.posx)*mytime.getTime()*0.5f;
		v4.posx=v4.posx+(v3.posx-v4.posx)*mytime.getTime()*0.5f;

		glTranslatef(0,0,-20);
		glRotatef(mytime.getTime()*40, 1,1,1);
		glBegin(GL_QUADS);
		va1.glVertex();
		va2.glVertex();
		va3.glVertex();
		va4.glVertex();
		glEnd();
	}
	
	@Override
	public void render() {
		glColor3f(1,1,1);
		glDisable(GL_TEXTURE_2D);
		glDisable(GL_BLEND);
		facecount=0;
		// Lichtfarbe (RGBA)einrichten
		
		if (white==null) {
			white = ByteBuffer.allocateDirect(16).order(ByteOrder.nativeOrder()).asFloatBuffer(); 
			white.put(colwhite).flip();
		}
		if (grey==null) {
			grey = ByteBuffer.allocateDirect(16).order(ByteOrder.nativeOrder()).asFloatBuffer(); 
			grey.put(colgrey).flip();
		}
		if (black==null) {
			black = ByteBuffer.allocateDirect(16).order(ByteOrder.nativeOrder()).asFloatBuffer(); 
			black.put(colblack).flip();
		}

		
		if (lightpos==null) {
			lightpos = ByteBuffer.allocateDirect(16).order(ByteOrder.nativeOrder()).asFloatBuffer();
		}
		lightpos.put(lightPosition).flip();
		doLighting = true;
		glLightModeli(GL_LIGHT_MODEL_TWO_SIDE, 0);
		if (doLighting) {
			
		glEnable(GL_LIGHTING);
		glShadeModel(GL_SMOOTH);
		glLight(GL_LIGHT5, GL_AMBIENT, black); 
		glLight(GL_LIGHT5, GL_DIFFUSE, grey); 
		glLight(GL_LIGHT5, GL_SPECULAR, white);
		glLight(GL_LIGHT5, GL_POSITION, lightpos); 

		glLightModeli(GL_LIGHT_MODEL_TWO_SIDE, 0);

		glEnable(GL_LIGHT5);
		glDisable(GL_LIGHT1);
		}
		glDisable(GL_CULL_FACE);
		// With translate on, zoom moves the mesh along z by 2 - 50*zoom, so zoom 1 gives -48. The
		// -6 shift in y applies either way.
		if (translate.getKeyframedValue())
			glTranslatef(0,0,2+zoom.getKeyframedFloatValue()*-50);
		glTranslatef(0,-6,0);
		
		// getChanged() is called again afterwards to reset the change flags
		if (firsttime
				|| SS1m.getChanged()
				|| SS1a.getChanged()
				||     SS1b.getChanged()
				||     SS1n1.getChanged()
				||     SS1n2.getChanged()
				||     SS1n3.getChanged()
				||     SS2m.getChanged()
				||     SS2b.getChanged()
				||     SS2a.getChanged()
				||     SS2n1.getChanged()
				||     SS2n2.getChanged()
				||     SS2n3.getChanged()
				) {
			// Because || stops at the first true operand, the parameters after it are not queried
			// inside the condition.
			drawshape();
			calcnormals();
			firsttime=false;
			SS1m.getChanged();
			SS1a.getChanged();
			    SS1b.getChanged();
			    SS1n1.getChanged();
			    SS1n2.getChanged();
			    SS1n3.getChanged();
			    SS2m.getChanged();
			    SS2b.getChanged();
			    SS2a.getChanged();
			    SS2n1.getChanged();
			    SS2n2.getChanged();
			    SS2n3.getChanged();
			
			System.out.println("recalc supershape...");
		}
		
		glColor3f(1,1,1);
		
			glEnable(GL_COLOR_MATERIAL);
			glColorMaterial(GL_FRONT_AND_BACK, GL_AMBIENT_AND_DIFFUSE);
			
			glMaterial(GL_FRONT_AND_BACK,GL_SPECULAR,white);
			glMaterialf(GL_FRONT,GL_SHININESS,0.5f);
		
	
		glDisable(GL_BLEND);

		glDisable(GL_TEXTURE_2D);
		glColor3f(1,1,1);

		// Each time mytime passes speed (0.2), it restarts and f grows by 10, so the band offset
		// f/10 advances one row per step. Between steps, time/speed runs from 0 to 1 and drives
		// the interpolation in drawplaneIP.
		if (mytime.getTime()/speed>1) {
			mytime.reset();
			f+=10;
		}
		
		
		
		int rangey1=0;
		int rangey2=0;
		int numcol=0;
		// Columns per colour band: width 0.25 gives (int)(0.25*40)+1 = 11. For width ≥ 0, the +1
		// keeps wid at least 1, so the modulo below never divides by zero.
		int wid=(int)(width.getKeyframedFloatValue()*(resolution/5))+1;
		int count=0;
		{
			
			glBegin(GL_QUADS);
			float l100=100f*length.getKeyframedFloatValue();
			for (int xx=0;xx<resolution-2;xx++) {
				
				// A new band starts at each multiple of wid. Its row range is that column's start
				// row plus the offset, folded into [0, resolution/2), and it is 100*length+3 rows
				// long (28 for length 0.25). The next palette colour is set, and the following
				// columns reuse both.
				if (((xx % wid)==0)) {
					rangey1=vval(startpos[xx]+f/10,resolution/2);
					rangey2=vval(startpos[xx]+f/10+(int)l100+3,resolution/2);
					numcol++;
					if (numcol>=cols.length) numcol=0;
					cols[numcol].glColor();
				}
				boolean first=false;
				for (int yy=1;yy<(resolution/2)-2;yy++) {
					count++;
					// A row is drawn when it lies strictly between rangey1 and rangey2, or, when
					// the range wraps, above rangey1 or below rangey2. For example, rangey1 = 90
					// and rangey2 = 18 draws rows 91 to 97 and 1 to 17.
					if ( yy>rangey1 && yy<rangey2 || rangey1>rangey2 && yy>rangey1 || rangey1>rangey2 && yy<rangey2  
							) {
						// The last and first rows of a band are drawn shifted toward the next row
						// by the timer fraction, so the band's ends glide between steps instead of
						// jumping a whole row.
						if (yy==rangey2-1) {
							drawplaneIP(xx,yy-1,mytime.getTime());	
						} else
						if (yy==(rangey1+1)){
							drawplaneIP(xx,yy,mytime.getTime());
							first=true;
						} else {
							if (numcol>=cols.length) numcol=0;
							cols[numcol].glColor();
							drawplane(xx,yy);
						}
					}
				}
			}
			
			glEnd();
		}
		glDisable(GL_LIGHT5);
		glEnable(GL_LIGHT1);
	}
	
	boolean firsttime=true;
	/**
	 * Integer remainder by division: vval(130, 100) = 130 - 1*100 = 30. max must be non-zero.
	 */
	int vval(int n, int max) {
		return n-((n/max))*max;
	}
	/**
	 * Draws cell (xx, yy) with each corner moved linearly toward the matching corner one row
	 * further, by perc/speed. Normals stay those of the original cell. The code reads row yy+2, so
	 * yy must stay below resolution-2.
	 */
	void drawplaneIP(int xx, int yy, float perc) {
		perc/=speed;
		g3d_vertex v1=plane[xx+resolution*yy];
	    g3d_vertex v2=plane[xx+1+resolution*yy];                
	    g3d_vertex v3=plane[xx+1+resolution*(yy+1)];
	    g3d_vertex v4=plane[xx+resolution*(yy+1)];    
	    g3d_vertex vb1=plane[xx+resolution*(yy+1)];
	    g3d_vertex vb2=plane[xx+1+resolution*(yy+1)];
	    g3d_vertex vb3=plane[xx+1+resolution*(yy+2)];
	    g3d_vertex vb4=plane[xx+resolution*(yy+2)];
	    
	    g3d_vertex vc2=new g3d_vertex();
	    g3d_vertex vc1=new g3d_vertex();
	    g3d_vertex vc4=new g3d_vertex();
	    g3d_vertex vc3=new g3d_vertex();
	    
	    vc1.posx=v1.posx+(vb1.posx-v1.posx)*perc;
	    vc1.posy=v1.posy+(vb1.posy-v1.posy)*perc;
	    vc1.posz=v1.posz+(vb1.posz-v1.posz)*perc;

	    vc2.posx=v2.posx+(vb2.posx-v2.posx)*perc;
	    vc2.posy=v2.posy+(vb2.posy-v2.posy)*perc;
	    vc2.posz=v2.posz+(vb2.posz-v2.posz)*perc;
	    
	    vc3.posx=v3.posx+(vb3.posx-v3.posx)*perc;
	    vc3.posy=v3.posy+(vb3.posy-v3.posy)*perc;
	    vc3.posz=v3.posz+(vb3.posz-v3.posz)*perc;
	    
	    vc4.posx=v4.posx+(vb4.posx-v4.posx)*perc;
	    vc4.posy=v4.posy+(vb4.posy-v4.posy)*perc;
	    vc4.posz=v4.posz+(vb4.posz-v4.posz)*perc;
	    
	    plane_normals[xx+resolution*yy].glNormal();
		vc1.glVertex();
		plane_normals[xx+1+resolution*yy].glNormal();
		vc2.glVertex();                                  
		plane_normals[xx+1+resolution*(yy+1)].glNormal();
		vc3.glVertex();
		plane_normals[xx+resolution*(yy+1)].glNormal();
		vc4.glVertex();                         
	}
	
	/**
	 * Emits the four corners of cell (xx, yy) with their normals, in the order (x,y), (x+1,y),
	 * (x+1,y+1), (x,y+1). It must run between glBegin(GL_QUADS) and glEnd.
	 */
	void drawplane(int xx, int yy) {
		plane_normals[xx+resolution*yy].glNormal();
		plane[xx+resolution*yy].glVertex();
		plane_normals[xx+1+resolution*yy].glNormal();
		plane[xx+1+resolution*yy].glVertex();                                  
		plane_normals[xx+1+resolution*(yy+1)].glNormal();
		plane[xx+1+resolution*(yy+1)].glVertex();   
		plane_normals[xx+resolution*(yy+1)].glNormal();
		plane[xx+resolution*(yy+1)].glVertex();                         

	}
	
	/**
	 * Builds vertex normals: the sums are cleared, then each cell's face normal from its first
	 * three corners is added to those three corners. The sums are then normalized, so a vertex
	 * shared by several cells gets their averaged direction. The fourth corner gets nothing from
	 * that cell.
	 */
	void calcnormals() {
		for (g3d_vertex n : plane_normals) n.set(0,0,0);
		for (int xx=0;xx<resolution-2;xx++) {
			for (int yy=0;yy<(resolution/2)-2;yy++) {
				float facenormal[]=g3d_normals.getFaceNormal(plane[xx+resolution*yy], plane[xx+1+resolution*yy], plane[xx+1+resolution*(yy+1)]);
				plane_normals[xx+resolution*yy].posx+=facenormal[0];
				plane_normals[xx+resolution*yy].posy+=facenormal[1];
				plane_normals[xx+resolution*yy].posz+=facenormal[2];
				
				plane_normals[xx+1+resolution*yy].posx+=facenormal[0];
				plane_normals[xx+1+resolution*yy].posy+=facenormal[1];
				plane_normals[xx+1+resolution*yy].posz+=facenormal[2];

				plane_normals[xx+1+resolution*(yy+1)].posx+=facenormal[0];
				plane_normals[xx+1+resolution*(yy+1)].posy+=facenormal[1];
				plane_normals[xx+1+resolution*(yy+1)].posz+=facenormal[2];

			}
		}
		for (int xx=0;xx<resolution-2;xx++) {
			for (int yy=0;yy<(resolution/2)-2;yy++) {
				plane_normals[xx+resolution*yy]=g3d_normals.normalize(plane_normals[xx+resolution*yy]);
				plane_normals[xx+1+resolution*yy]=g3d_normals.normalize(plane_normals[xx+1+resolution*yy]);
				plane_normals[xx+1+resolution*(yy+1)]=g3d_normals.normalize(plane_normals[xx+1+resolution*(yy+1)]);
			}
		}
		
	}
	FloatBuffer matdiff=null;
	FloatBuffer matambient=null;
	/**
	 * Maps each keyframed value v to a base plus 20v before calling SuperShape. With the setcolor
	 * defaults, SS1m 0.275 gives 1 + 5.5 = 6.5 and SS1n1 0.275 gives 77 + 5.5 = 82.5.
	 */
	void drawshape() {
			SuperShape(1+SS1m.getKeyframedFloatValue()*20, 
					1+SS1a.getKeyframedFloatValue()*20,
					1+SS1b.getKeyframedFloatValue()*20,
					77+SS1n1.getKeyframedFloatValue()*20,
					0.81f+SS1n2.getKeyframedFloatValue()*20,
					71.7f+SS1n3.getKeyframedFloatValue()*20,
					8+SS2m.getKeyframedFloatValue()*20,
					1+SS2a.getKeyframedFloatValue()*20,
					1+SS2b.getKeyframedFloatValue()*20,
					0.63f+SS2n1.getKeyframedFloatValue()*20,
					2.92f+SS2n2.getKeyframedFloatValue()*20,
					0.24f+SS2n3.getKeyframedFloatValue()*20,
					resolution);
	}
}
