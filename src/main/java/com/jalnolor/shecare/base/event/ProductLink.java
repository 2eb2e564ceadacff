/*
 * Immutable holder for a single product URL string given at construction.
 */
package com.jalnolor.shecare.base.event;

public class ProductLink {
    private String productUrl;

    public ProductLink(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getProductUrl() {
        return productUrl;
    }
}
