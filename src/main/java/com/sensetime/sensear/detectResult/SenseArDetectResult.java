/*
 * Holds one detection frame's face, hand and background results and renders them as text.
 */
package com.sensetime.sensear.detectResult;

//人脸识别结果，包括人脸和手以及背景信息的数据
public class SenseArDetectResult {
    //人脸识别的人脸数量
    public int faceCount;

    //人脸识别的人脸信息
    public STMobileFaceAction[] faces;

    //手势识别的手数量
    public int handCount;

    //手势识别的手的数据
    public STMobileHandAction[] hands;

    //背景识别的图像数据
    public STImage image;

    //背景识别的结果
    public boolean imageResult;

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("face count=");
        sb.append(faceCount);
        sb.append(":");
        // Loops up to faceCount rather than faces.length, so the count must not exceed the array
        // size. The same holds for handCount and hands.
        for (int i = 0; i < faceCount; ++i) {
            sb.append(faces[i].toString());
            sb.append(" ");
        }
        sb.append("\nhand count=");
        sb.append(handCount);
        sb.append(":");
        for(int i=0;i<handCount;++i){
            sb.append(hands[i].toString());
            sb.append(" ");
        }
        // Only the boolean background result is printed; the image itself is left out.
        sb.append("\nbackground result=");
        sb.append(imageResult);
        sb.append("\n");

        return sb.toString();
    }
}
