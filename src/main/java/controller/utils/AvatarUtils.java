/*
 * Returns a drawable id for a user avatar, chosen from the sex flag and an optional grade id.
 */
package controller.utils;

import com.gheyas.game.R;

public class AvatarUtils {

    /**
     * Starts from the default for the sex, avatar_men or avatar_women, and then lets grades 1 to 6
     * override it. Every grade case assigns the same drawable as that default, so the result
     * depends only on isMale. A null or out-of-range gradeId keeps the default.
     */
    public static int getRandomAvatar(boolean isMale,Integer gradeId) {
        int avatarId = 0;
        if (isMale) {
            avatarId = R.drawable.avatar_men;
            if (gradeId != null) {
                switch (gradeId) {
                    case 1:
                        avatarId = R.drawable.avatar_men;
                        break;
                    case 2:
                        avatarId = R.drawable.avatar_men;
                        break;
                    case 3:
                        avatarId = R.drawable.avatar_men;
                        break;
                    case 4:
                        avatarId = R.drawable.avatar_men;
                        break;
                    case 5:
                        avatarId = R.drawable.avatar_men;
                        break;
                    case 6:
                        avatarId = R.drawable.avatar_men;

                        break;

                }
            }
        } else {
            avatarId = R.drawable.avatar_women;
            if (gradeId != null) {
                switch (gradeId) {
                    case 1:
                        avatarId = R.drawable.avatar_women;
                        break;
                    case 2:
                        avatarId = R.drawable.avatar_women;
                        break;
                    case 3:
                        avatarId = R.drawable.avatar_women;
                        break;
                    case 4:
                        avatarId = R.drawable.avatar_women;
                        break;
                    case 5:
                        avatarId = R.drawable.avatar_women;
                        break;
                    case 6:
                        avatarId = R.drawable.avatar_women;
                        break;
                }
            }
        }
        return avatarId;
    }
}
