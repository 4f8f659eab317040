// Stand-in for the native video editor's write callback: told the progress (0-100) and the end of writing a file.
package com.yixia.videoedit.nativeAPI;

public interface IYXVideoEditCallBack {
    void FileWriteProgress(int progress);

    void FileWriteComplete();
}
