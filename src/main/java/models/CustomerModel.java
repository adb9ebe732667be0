/*
 * Pairs a string key with a Customer; both stay null until their setters are called, and there are
 * no other checks.
 */
package models;

public class CustomerModel {

    private String Key;
private Customer customer;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }
}
