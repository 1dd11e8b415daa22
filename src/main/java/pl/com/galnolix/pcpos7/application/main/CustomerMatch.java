/*
 * Holds the customer code and amount that CardAndItemLookup.findCustomer found and returns them
 * unchanged through the CustomerResult getters; the owner reference is stored but not read here.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.CustomerResult;
import unnamed.Decimal;

class CustomerMatch implements CustomerResult {

    final CardAndItemLookup owner;
    private String customerCode = null;
    private Decimal customerAmount = null;

    CustomerMatch(CardAndItemLookup owner, String customerCode, Decimal customerAmount) {
        this.owner = owner;
        this.customerCode = customerCode;
        this.customerAmount = customerAmount;
    }

    @Override
    public String getCode() {
        return customerCode;
    }

    @Override
    public Decimal getAmount() {
        return customerAmount;
    }
}
