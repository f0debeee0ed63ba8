package com.alibaba.taurus.videoplayer.interfaze;

public final class R {

    private R() {
        // Non constructable
    }

    public static final class layout {
        public static final int videoplayer_default_dialog_loading = 2131495320;


        private layout() {
            // Non constructable
        }

    }

    public static final class id {

        public static final int loading_layout = 2131300057;
        public static final int loading_pbar = 2131300059;
        public static final int net_speed = 2131300454;

        private id() {
            // Non constructable
        }

    }

    public static final class drawable {
        public static final int default_float_bg = 2131231870;
        public static final int videoplayer_loading_image = 2131234395;
        public static final int videoplayer_loading_rotate = 2131234396;

        private drawable() {
            // Non constructable
        }

    }
    public static final class dimen {
        public static final int videoplayer_common_font_14 = 2131167348;
        public static final int videoplayer_common_size_progress_28 = 2131167349;

        private dimen() {
            // Non constructable
        }

    }

    public static final class color{
        public static final int videoplayer_common_font_white_light=2131101634;
        private color() {
            // Non constructable
        }
    }

}
