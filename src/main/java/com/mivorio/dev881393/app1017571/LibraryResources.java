package com.mivorio.dev881393.app1017571;

/**
 * The resources that the app's widgets read.
 */
public final class LibraryResources {
    private LibraryResources() {
    }

    public static final class styleable {
        /**
         * Index 0 the flag mask, 1 the height ratio, 2 the ancestor id, 3 the width ratio.
         */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
