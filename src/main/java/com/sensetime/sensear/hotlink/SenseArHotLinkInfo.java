/*
 * Carries one hotspot's material id, part name and corner points. Its toString prints each field
 * and writes "null" for missing strings.
 */
package com.sensetime.sensear.hotlink;

import com.sensetime.sensear.detectResult.STPoint;

/**
 * 热点跳转信息，包括商品的ID和热点跳转的关键点
 */
public class SenseArHotLinkInfo {
    public String materialId;   //商品ID
    public String partName;     //热点区域名字
    public STPoint[] points;    //热点区域的关键点，包括左上、右上、左下、右下关键点的坐标

    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append("material id:");
        sb.append(materialId!=null? materialId :"null");

        sb.append("\n");
        sb.append("partName:");
        sb.append(partName!=null? partName :"null");

        // When points is present it must hold at least four entries, ordered top-left, top-right,
        // bottom-left, bottom-right, because indexes 0 to 3 are read without a length check. A
        // null array skips the whole coordinate block.
        if(points!=null){
            sb.append("\n");
            sb.append(" topLeftX:");
            sb.append(points[0].getX());
            sb.append(" topLeftY:");
            sb.append(points[0].getY());

            sb.append("\n");
            sb.append(" topRightX:");
            sb.append(points[1].getX());
            sb.append(" topRightY:");
            sb.append(points[1].getY());

            sb.append("\n");
            sb.append(" bottomLeftX:");
            sb.append(points[2].getX());
            sb.append(" bottomLeftY:");
            sb.append(points[2].getY());

            sb.append("\n");
            sb.append(" bottomRightX:");
            sb.append(points[3].getX());
            sb.append(" bottomRightY:");
            sb.append(points[3].getY());
        }


        sb.append("\n");

        return sb.toString();
    }
}
