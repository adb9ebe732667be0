/*
 * Enums that pair each constant with a fixed integer and, for ads, with a key and a coin count.
 */
package tools;

public class EnumManager {
    /**
     * Here value equals the ordinal, and coin is the count tied to each mode, for example 10 for
     * video and 0 for main.
     */
    public enum AdViewMode {

        main(0, "YOUR_AD_APP_KEY", 0),
        banner(1, "YOUR_BANNER_ZONE_ID", 2),
        video(2, "YOUR_VIDEO_ZONE_ID", 10),
        standard(3, "YOUR_STANDARD_ZONE_ID", 2);

        public final int value;
        public final String key;
        public final int coin;


        AdViewMode(int value, String key, int coin) {
            this.value = value;
            this.key = key;
            this.coin = coin;
        }

        public int getValue() {
            return this.value;
        }

        public int getCoin() {
            return this.coin;
        }

        public String getKey() {
            return this.key;
        }
    }

    public enum rankType {
        userRank(0),
        userRankCity(1),
        userRankSameAge(2),
        userRankSameCity(3),
        /**
         * These values are not ordinals: rankCountry carries 11, so code that maps integers back
         * must compare value, not position.
         */
        userRankSameAgeCity(4), rankCountry(11);

        public final int value;

        rankType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    public enum rankShow {
        user(0),
        city(1),
        country(2);

        public final int value;

        rankShow(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
