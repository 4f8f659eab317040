/*
 * Holds a 3x3 float matrix as a public nine-element array.
 */
package evmetia.veenginev4.math;

public class SNMatrix3 {
	
	public float[] m = new float[9];

	public float[] getM() {
		return m;
	}

	public void setM(float[] m) {
		this.m = m;
	}
}
