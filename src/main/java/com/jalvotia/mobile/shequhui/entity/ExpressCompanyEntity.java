package com.jalvotia.mobile.shequhui.entity;

/**
 * A courier company held by ExpressCompanyList. No present code reads its fields.
 */
public class ExpressCompanyEntity {
}
