/*
 * RainModel holds an int code plus two flags, each read and written through plain accessors with
 * no checks.
 */
package models;

public class RainModel {
    private int code;
    /**
     * Both flags are boxed Booleans, so each can be null as well as true or false; unboxing a null
     * into a boolean throws NullPointerException.
     */
    private Boolean leftObject;
    private Boolean rightObject;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Boolean getLeftObject() {
        return leftObject;
    }

    public void setLeftObject(Boolean leftObject) {
        this.leftObject = leftObject;
    }

    public Boolean getRightObject() {
        return rightObject;
    }

    public void setRightObject(Boolean rightObject) {
        this.rightObject = rightObject;
    }
}
