package com.alibaba.laiwang.photokit.decoder;

/** A cell of the photo album's grid: the centre square of the photo at the cell's size. */
public class AlbumImageDecoder extends SquareImageDecoder {

    public enum Mode {
        Normal
    }

    private final int size;
    private final Mode mode;

    public AlbumImageDecoder(int size, Mode mode) {
        this.size = size;
        this.mode = mode;
    }

    @Override
    protected int getSide() {
        return size;
    }
}
