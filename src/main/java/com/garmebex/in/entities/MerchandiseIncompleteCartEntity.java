/*
 * Serializable holder for a list of MerchandiseProduct. It stores and returns the caller's list
 * reference as is, and the list is null until set.
 */
package com.garmebex.in.entities;

import com.garmebex.in.merchandise.entities.MerchandiseProduct;

import java.io.Serializable;
import java.util.List;

public class MerchandiseIncompleteCartEntity implements Serializable
{
    private List<MerchandiseProduct> productList;

    public List<MerchandiseProduct> getProductList() {
        return productList;
    }

    public void setProductList(List<MerchandiseProduct> productList) {
        this.productList = productList;
    }
}
