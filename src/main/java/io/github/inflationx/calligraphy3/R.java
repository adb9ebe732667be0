package io.github.inflationx.calligraphy3;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int fontPath = 2130968886;
    }

    public static final class id {
        private id() {
        }

        public static final int calligraphy_tag_id = 2131296454;
        public static final int viewpump_tag_id = 2131297098;
    }
}
