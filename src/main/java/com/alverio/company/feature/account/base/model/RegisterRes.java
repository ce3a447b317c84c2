/*
 * Registration response payload: info text, the returned profileId and a status code.
 */
package com.alverio.company.feature.account.base.model;

public class RegisterRes {

    public String info;
    public String profileId;

    public String statusCode;
}
