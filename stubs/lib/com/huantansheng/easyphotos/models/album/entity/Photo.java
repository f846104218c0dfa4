// Stand-in for the EasyPhotos picked item (com.huantansheng.easyphotos.models.album.entity.Photo).
package com.huantansheng.easyphotos.models.album.entity;

public class Photo {

    public final String name;
    public final String path;
    public final int width;
    public final int height;

    public Photo(String name, String path, int width, int height) {
        this.name = name;
        this.path = path;
        this.width = width;
        this.height = height;
    }
}
