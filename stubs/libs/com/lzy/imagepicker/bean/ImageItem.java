// Stand-in for lzy ImagePicker: one picked image (file path and display name).
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;
}
