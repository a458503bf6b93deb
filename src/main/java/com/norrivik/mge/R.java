package com.norrivik.mge;

public final class R {
    public static final class layout {
        public static final int activity_game=0x7f030000;
    }
    public static final class id {
        public static final int game_gl_surface=0x7f070007;
    }

}
