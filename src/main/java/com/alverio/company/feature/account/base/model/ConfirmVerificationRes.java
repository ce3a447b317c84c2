/*
 * Response payload of the verification-code check: info text and status code.
 */
package com.alverio.company.feature.account.base.model;

public class ConfirmVerificationRes {

    public String info;
   public String statusCode;
}
