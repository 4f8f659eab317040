/*
 * Deletes a file by first renaming it to its path plus the current millisecond time and then
 * deleting the renamed file. If the rename fails, it deletes the original directly. It returns
 * true once the rename succeeds.
 */
package video.yixia.tv.downloadkit.util;

import java.io.File;

public class FileUtils {

  public static boolean deleteFile(File file){
    if(file != null && file.exists()){
      File newFile = new File( file.getAbsolutePath()+ System.currentTimeMillis());
      boolean ok = file.renameTo(newFile);//rename后 file 会被删除
      if(ok){
        newFile.delete();
        return true;
      }else{
        return file.delete();
      }
    }
    return false;
  }

}
