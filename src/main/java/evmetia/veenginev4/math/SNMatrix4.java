/*
 * Holds a 4x4 float matrix as a public sixteen-element array.
 */
package evmetia.veenginev4.math;

public class SNMatrix4 {
	
	public float[] m = new float[16];

	public float[] getM() {
		return m;
	}

	public void setM(float[] m) {
		this.m = m;
	}
}
