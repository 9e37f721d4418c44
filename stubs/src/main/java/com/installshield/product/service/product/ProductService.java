/*
 * Stand-in for the installer host runtime (not the real product): the product service, which prints the
 * checks it is told to override.
 */
package com.installshield.product.service.product;

import java.util.Arrays;

public class ProductService
{
    public void overrideChecks(String productBean, String[] checks)
    {
        System.out.println("Overriding checks " + Arrays.asList(checks) + " of " + productBean);
    }
}
