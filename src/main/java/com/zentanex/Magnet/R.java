package com.zentanex.Magnet;

public final class R {

    public static final class menu {

        public static final int paranormal = 2131689473;
    }

    public static final class anim {

        public static final int slide_down = 2131034128;

        public static final int slide_up = 2131034133;
    }

    public static final class layout {

        public static final int x_button_holder = 2130968638;
    }

    public static final class id {

        public static final int action_settings = 2131624117;

        public static final int shadow = 2131624114;

        public static final int xButton = 2131624115;

        public static final int xButtonImg = 2131624116;
    }

    public static final class string {

        public static final int action_settings = 2131165239;

        public static final int app_name = 2131165242;

        public static final int hello_world = 2131165256;
    }

    public static final class style {

        public static final int AppTheme = 2131361933;

    }

    public static final class drawable {

        public static final int bottom_shadow = 2130837585;

        public static final int ic_launcher = 2130837652;

        public static final int trash = 2130837676;
    }

    public static final class dimen {

        public static final int default_padding_bottom = 2131296339;

    }

}
