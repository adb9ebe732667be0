/*
 * Holds the current ranking-filter choice: three boolean flags, a display name, an int type and
 * which rankShow value to use. Defaults are set by field initializers, so a new instance starts as
 * the "all" filter in user mode without any setter calls. The class is Serializable, and its
 * static modelName gives a shared string label for it.
 */
package models;

import com.gheyas.game.R;

import java.io.Serializable;

import tools.BaseApplication;
import tools.EnumManager;

public class FilterModel implements Serializable{

    public static String modelName="FilterModel";

    /**
     * Defaults to isAll true and the other two false; the setters change each flag on its own and
     * do not clear the others.
     */
    private boolean isAll=true, isCities =false, isAges=false;
    /**
     * Resolved from string resources through BaseApplication.getContext() when each instance is
     * created, so the application context must already exist by then.
     */
    private String name= BaseApplication.getContext().getString(R.string.all);
    /**
     * Starts at 0 until setType is called.
     */
    private int type;

    /**
     * Defaults to the user value of EnumManager.rankShow.
     */
    private EnumManager.rankShow  rankShow=EnumManager.rankShow.user;

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public boolean isCities() {
        return isCities;
    }

    public void setCities(boolean cities) {
        isCities = cities;
    }

    public boolean isAges() {
        return isAges;
    }

    public void setAges(boolean ages) {
        isAges = ages;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public EnumManager.rankShow getRankShow() {
        return rankShow;
    }

    public void setRankShow(EnumManager.rankShow rankShow) {
        this.rankShow = rankShow;
    }
}
