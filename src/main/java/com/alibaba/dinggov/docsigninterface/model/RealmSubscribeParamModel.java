package com.alibaba.dinggov.docsigninterface.model;

/**
 * The parameters that DocSignService hands to a document-signing implementation; the results
 * stand in com.alibaba.android.component.docsign.model.
 */
public class RealmSubscribeParamModel {
}
