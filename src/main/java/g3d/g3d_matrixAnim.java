package g3d;

/** a node's baked animation: one matrix per key time */
public class g3d_matrixAnim {
	float[] times;
	g3d_matrix[] matrices;
	public boolean multiplymatrices = false;

	public g3d_matrixAnim(int keys) {
		times = new float[keys];
		matrices = new g3d_matrix[keys];
	}

	public void set(int i, float time, g3d_matrix m) {
		times[i] = time;
		matrices[i] = m;
	}

	public int getLength() {
		return times.length;
	}

	/** the matrix at a time: linear between the two keys around it, the first or last key outside */
	public g3d_matrix get(float time) {
		int last = times.length - 1;
		if (time <= times[0]) return matrices[0];
		if (time >= times[last]) return matrices[last];
		int i = 0;
		while (times[i + 1] < time) i++;
		float f = (time - times[i]) / (times[i + 1] - times[i]);
		g3d_matrix r = new g3d_matrix();
		for (int j = 0; j < 16; j++)
			r.m[j] = matrices[i].m[j] + (matrices[i + 1].m[j] - matrices[i].m[j]) * f;
		return r;
	}

	public void glMulMatrix(float time) {
		get(time).glMulMatrix();
	}
}
