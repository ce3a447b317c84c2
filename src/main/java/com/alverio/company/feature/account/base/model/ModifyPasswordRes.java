/*
 * Response payload of the password reset: info text and status code.
 */
package com.alverio.company.feature.account.base.model;

public class ModifyPasswordRes {
    public String info;
    public String statusCode;
}
