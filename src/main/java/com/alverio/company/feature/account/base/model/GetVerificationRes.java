/*
 * Response payload after requesting a verification code: info text and status code.
 */
package com.alverio.company.feature.account.base.model;

public class GetVerificationRes {

   public String info;
   public String statusCode;
}
