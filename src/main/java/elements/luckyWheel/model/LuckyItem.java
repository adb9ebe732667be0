/*
 * Plain mutable holder for one wheel entry's icon, text, color and quantity.
 */
package elements.luckyWheel.model;

public class LuckyItem {
    public int icon;
    public String text;
    public int color;
    public int qty;
}
