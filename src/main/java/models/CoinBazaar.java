/*
 * Holds a count, a price and a sku, all set once by the constructor; the class has no setters, so
 * only getters read them afterwards.
 */
package models;

public class CoinBazaar {

    private int count,price;
    private String sku;

    public int  getCount(){
        return count;
    }public int  getPrice(){
        return price;
    }public String  getSku(){
        return sku;
    }

    /**
     * Stores the arguments as given, with no checks, so a null sku or a negative count or price is
     * kept unchanged.
     */
    public CoinBazaar(int count, int price, String sku) {
        this.count = count;
        this.price = price;
        this.sku = sku;
    }
}
