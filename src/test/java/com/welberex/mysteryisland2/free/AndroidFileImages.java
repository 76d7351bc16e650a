package com.welberex.mysteryisland2.free;

import android.graphics.ImageDecoder;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The host's part: Android 15 opens an image file through nCreate(FileDescriptor, long, boolean,
 * Source), which Robolectric's default graphics shadow lacks, so MediaStore.Images.Media.insertImage
 * of a file fails; this reads the file as a stream. Named in robolectric.properties.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class AndroidFileImages extends ShadowImageDecoder {

    @Implementation(minSdk = Build.VERSION_CODES.VANILLA_ICE_CREAM)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
            ImageDecoder.Source src) throws IOException {
        // The length goes unused: the stream overload reads from the descriptor's current position
        // through a 16 KiB buffer.
        return nCreate(new FileInputStream(fd), new byte[16 * 1024], preferAnimation, src);
    }
}
