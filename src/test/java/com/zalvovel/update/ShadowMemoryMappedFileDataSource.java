package com.zalvovel.update;

import java.io.EOFException;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Lets the framework's APK signature check read file ranges on the JVM: the real class maps the
 * file into a java.nio.DirectByteBuffer through a constructor that only Android's runtime has, so
 * this reads the same range with a positional read and hands it to the same digester.
 */
@Implements(className = "android.util.apk.MemoryMappedFileDataSource", isInAndroidSdk = false)
public class ShadowMemoryMappedFileDataSource {
    private FileDescriptor fd;
    private long filePosition;
    private long size;

    @Implementation
    protected void __constructor__(FileDescriptor fd, long filePosition, long size) {
        this.fd = fd;
        this.filePosition = filePosition;
        this.size = size;
    }

    @Implementation
    protected long size() {
        return size;
    }

    @Implementation
    protected void feedIntoDataDigester(@ClassName("android.util.apk.DataDigester") Object digester, long offset, int length)
            throws Exception {
        ByteBuffer buffer = ByteBuffer.allocate(length);
        FileChannel channel = new FileInputStream(fd).getChannel();
        while (buffer.hasRemaining()) {
            if (channel.read(buffer, filePosition + offset + buffer.position()) < 0) throw new EOFException();
        }
        buffer.flip();
        digester.getClass().getMethod("consume", ByteBuffer.class).invoke(digester, buffer);
    }
}
