/*
 * Wraps a native face-morph engine that JNA loads from the SNFaceMorphEngine library. Each
 * constructor asks the library for an engine handle, and every other method passes that handle
 * with its arguments to the native function of the same name. finalize destroys the handle once.
 * The no-argument constructor initializes the engine with the shared static placeholder arrays.
 */
package com.lorleria.facemorph;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

public class Engine {
    private Pointer engine = null;

    public Engine() {
        // The static arrays are declared at the end of the class but are initialized when the
        // class loads, before any constructor runs.
        engine = FaceMorphLibrary.INSTANCE.FaceMorphEngine_InitWithMainBuffer(mainEmptyBuffer, mainEmptyFace, secondaryEmptyBuffer, secondaryEmptyFace);
    }

    public Engine(int[] mripBuffer, int[] mrip, int[] srcBuffer, int[] srcip) {
        engine = FaceMorphLibrary.INSTANCE.FaceMorphEngine_InitWithMainBuffer(mripBuffer, mrip, srcBuffer, srcip);
    }

    /**
     * The native engine is freed only here, when a caller or the collector finalizes this object;
     * the pointer is cleared so that it is destroyed only once.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Skips destroy when no engine pointer was returned or it was already destroyed.
        if (engine != null) {
            FaceMorphLibrary.INSTANCE.FaceMorphEngine_Destroy(engine);
            engine = null;
        }
    }

    public void switchBitmap(int[] mripBuffer, int[] mrip, int[] srcBuffer, int[] srcip) {
        // Every call passes the current handle, so it must happen before finalize has cleared it.
        FaceMorphLibrary.INSTANCE.FaceMorphEngine_switchBitmap(engine, mripBuffer, mrip, srcBuffer, srcip);
    }

    public int processTexture(int texID, int width, int height, int[] mrip, int degree, boolean mirror) {
        return FaceMorphLibrary.INSTANCE.FaceMorphEngine_processTexture(engine, texID, width, height, mrip, degree, mirror);
    }

    public int processImageBuffer(byte[] imageBuffer, int width, int height, int[] mrip, int degree, boolean mirror) {
        return FaceMorphLibrary.INSTANCE.FaceMorphEngine_processImageBuffer(engine, imageBuffer, width, height, mrip, degree, mirror);
    }

    public void setMeanColor(float[] meanColor) {
        FaceMorphLibrary.INSTANCE.FaceMorphEngine_setMeanColor(engine, meanColor);
    }

    interface FaceMorphLibrary extends Library {
        /**
         * The library is loaded once, when this interface is first initialized, and JNA maps each
         * method below to the native function with the same name.
         */
        FaceMorphLibrary INSTANCE = (FaceMorphLibrary) Native.loadLibrary("SNFaceMorphEngine", FaceMorphLibrary.class);

        Pointer FaceMorphEngine_InitWithMainBuffer(int[] mripBuffer, int[] mrip, int[] srcBuffer, int[] srcip);

        void FaceMorphEngine_Destroy(Pointer engine);

        void FaceMorphEngine_switchBitmap(Pointer engine, int[] mripBuffer, int[] mrip, int[] srcBuffer, int[] srcip);

        int FaceMorphEngine_processTexture(Pointer engine, int texID, int width, int height, int[] mrip, int degree, boolean mirror);

        int FaceMorphEngine_processImageBuffer(Pointer engine, byte[] imageBuffer, int width, int height, int[] mrip, int degree, boolean mirror);

        void FaceMorphEngine_setMeanColor(Pointer engine, float[] meanColor);
    }

    /**
     * The lengths are 3 and 2; being public and static, any change to these arrays affects every
     * engine built later with the no-argument constructor.
     */
    public static int[] mainEmptyBuffer = new int[3];
    public static int[] mainEmptyFace = new int[2];

    public static int[] secondaryEmptyBuffer = new int[3];
    public static int[] secondaryEmptyFace = new int[2];
}
