/*
 * Response payload of the phone lookup: profileId plus info text and status code.
 */
package com.alverio.company.feature.account.base.model;

public class GetUserIdRes {

    public String profileId;
    public String info;

    public String statusCode;
}
