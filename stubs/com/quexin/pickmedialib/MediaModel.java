// Stand-in for the pickmedialib picker library: one picture or video file.
package com.quexin.pickmedialib;

import java.io.Serializable;

public class MediaModel implements Serializable {
    public final String path;
    public final int type; // 1 = picture, 2 = video

    public MediaModel(String path, int type) {
        this.path = path;
        this.type = type;
    }
}
