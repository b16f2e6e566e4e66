/*
 * Pairs a list of cash detail entries with a success flag; with no serialized-name annotations,
 * any JSON mapping of it depends on the field names cashDetails and success exactly as written.
 */
package com.garmebex.in.retrofitentities;

import com.garmebex.in.entities.CashDetails;

import java.util.List;

public class GarmebexCashHistory {
    private List<CashDetails> cashDetails;
    private boolean success;

    public List<CashDetails> getCashDetails() {
        return cashDetails;
    }

    public void setCashDetails(List<CashDetails> cashDetails) {
        this.cashDetails = cashDetails;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
